/*
 * Shows the bundled privacy policy HTML in a WebView under a toolbar, with the same navigation
 * drawer as the main menu. On creation it reapplies the language saved under "My Lang" in the
 * "Settings" preferences. setAppLanguage both applies a language and writes it back under that
 * key, so a choice made here carries over to other screens that read it. The translate item opens
 * a language dialog whose listener is given this activity. Menu items that open an in-app screen
 * finish this one, including the privacy policy item, which restarts this same screen.
 */
package com.test.firstresponder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.onboarding.PrivacyLanguageListener;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

public class privacy_policy extends AppCompatActivity {

    public WebView webView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public static final int DEFAULT_INDEX = 0;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        //get previously saved app language to set for this app ui
        SharedPreferences sharedPreferences= getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language=sharedPreferences.getString("My Lang","");
        // Until a language is chosen the device's own stays. setAppLanguage writes the value back,
        // so every later start saves again the value it just read.
        if (!language.isEmpty()) {
            setAppLanguage(language);
        }

        webView = findViewById(R.id.webView);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/policy.html");
        webView.getSettings().setJavaScriptEnabled(true);

        //zoom support for the html text without on-screen zoom buttons
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on through the built-in controls, while the on-screen +/- buttons are
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);


        //for hamburger menu
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navmenu);
        drawerLayout = findViewById(R.id.drawer);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
        } else
            drawerLayout.closeDrawer(Gravity.START);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent in;

                // As in the main menu, cases that break close the drawer below; translate and
                // unknown ids return before that.
                switch (item.getItemId()) {
                    case R.id.nav_sos:
                        in=new Intent(privacy_policy.this,sos.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_guide:
                        in = new Intent(privacy_policy.this, start.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_contactus:
                        try {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + "contact@mail.example"));
                            startActivity(Intent.createChooser(intent, getString(R.string.send_email_title)));
                        }catch(Exception e){
                            Toast.makeText(privacy_policy.this, getString(R.string.exception_toast)+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.nav_privacypolicy:
                        in = new Intent(privacy_policy.this, privacy_policy.class);
                        // Picking the current screen starts a new instance and finishes this one,
                        // which reloads the page from scratch.
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_terms_condition:
                        in = new Intent(privacy_policy.this, terms_conditions.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_rateus:
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                        Intent rate = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // If no app can view the store URI, the thrown
                            // ActivityNotFoundException becomes a short toast.
                            startActivity(rate);
                        }catch(Exception e){
                            Toast.makeText(privacy_policy.this, getString(R.string.exception_msg)+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.nav_share:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The link uses a fixed package id, while the rate-us item reads the
                        // running package name.
                        String share_body = getString(R.string.download_msg) +"\r\nhttps://play.google.com/store/apps/details?id=com.test.firstresponder";
                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, share_body);
                        startActivity(Intent.createChooser(share, getString(R.string.share_msg)));
                        break;

                    //choose a language
                    case R.id.nav_translate:
                        // Returns early, so the drawer stays open behind the language dialog.
                        translate();
                        return true;

                    default:
                        return true;
                }
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });
    }

    /**
     * Shows the same 22-label dialog as the main menu, but the choice goes to
     * PrivacyLanguageListener, which is given this activity.
     */
    public void translate(){

        //list for languages
        String []languages={"English","(Hindi) हिन्दी","عربى (Arabic)","(Bengali) বাংলা",
                "(Chinese) 中国人","(French) français","(German) Deutsche","(Gujarati) ગુજરાતી","(Italian) italiano",
                "(Kannada) ಕನ್ನಡ","(Malayalam) മലയാളം","(Marathi) मराठी","(Nepali) नेपाली","(Oriya - Odia) ଓଡିଆ",
                "(Portuguese) português","(Punjabi) ਪੰਜਾਬੀ","(Russian) русский","(Sindhi) سنڌي","(Spanish) Español",
                "(Tamil) தமிழ்","(Telugu) తెలుగు","(Urdu) اردو"};

        android.app.AlertDialog.Builder mBuilder=new android.app.AlertDialog.Builder(privacy_policy.this,R.style.CustomDialogTheme);
        mBuilder.setTitle("Choose Language");
        // -1 leaves every item unchecked when the dialog opens.
        mBuilder.setSingleChoiceItems(languages, -1, new PrivacyLanguageListener(this));

     android.app.AlertDialog mDialog=mBuilder.create();
      mDialog.show();
    }

    //function to set App Language
    public final void setAppLanguage(String language){

        // Sets the default for the whole process, so the new locale reaches every screen, not only
        // this one.
        Locale locale= new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration=new Configuration();
        configuration.locale=locale;
        // Updates the base context's resources; strings fetched through them afterwards use the
        // new locale.
        getBaseContext().getResources().updateConfiguration(configuration,getBaseContext().getResources().getDisplayMetrics());

        //saving selected language to sharedPreference
        SharedPreferences sharedPreferences= getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString("My Lang",language);
        // The write to disk happens in the background, but later reads in this process already see
        // the new value.
        editor.apply();

    }
}
