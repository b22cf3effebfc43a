package com.test.firstresponder;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The share notification's target: the share chooser with the store link.
 */
public class share_notification extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String share_body = getString(R.string.download_msg) + "\r\nhttps://play.google.com/store/apps/details?id=com.test.firstresponder";
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, share_body);
        startActivity(Intent.createChooser(share, getString(R.string.share_msg)));
        finish();
    }
}
