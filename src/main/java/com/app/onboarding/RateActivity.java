package com.app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.test.firstresponder.R;

/**
 * The rate notification's target: opens the store page of the running package.
 */
public class RateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.exception_msg) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
