/*
 * Shows the bundled terms and conditions HTML page in a WebView on a screen with a toolbar and a
 * navigation drawer. onCreate first re-applies any language saved under "My Lang" in the
 * "Settings" preferences. It then wires the WebView, the toolbar and the drawer toggle, and
 * registers a listener that handles each drawer menu entry. Menu entries either open a language
 * picker, start an email, share or view intent, or start another screen and finish this one.
 * applyLanguage changes the locale of the base context's resources and writes the code back to the
 * same preference, so the choice is used again on the next start.
 */
package com.test.firstresponder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.onboarding.LanguageSelectListener;
import app.shared.LocaleHelper;

import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

public class terms_conditions extends AppCompatActivity{

    public WebView webView;
    public NavigationView navView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        SharedPreferences mPrefs =
                getSharedPreferences("Settings", MODE_PRIVATE);

        // The value is an empty string until a language has been chosen, and then the device's
        // own stays.
        String lang = mPrefs.getString("My Lang","");
        // An empty value skips applyLanguage, so nothing is written to the preferences until a
        // choice exists.
        if (!lang.isEmpty()) {
            applyLanguage(lang);
        }

        webView=findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        // The file URL under android_asset reads termscondition.html from the APK's assets
        // directory.
        webView.loadUrl("file:///android_asset/termscondition.html");
        webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden by the next line.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navView = findViewById(R.id.navmenu);
        drawerLayout = findViewById(R.id.drawer);
        // R.string.open and R.string.close are the accessibility descriptions for the drawer's
        // open and closed states; the toggle also draws the drawer icon on the toolbar.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        // Registering the toggle as a drawer listener animates its icon as the drawer slides, and
        // syncState makes the icon match the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        if(drawerLayout.isDrawerOpen(Gravity.START))
        {
            drawerLayout.openDrawer(Gravity.START);
        }
        else
        {
            drawerLayout.closeDrawer(Gravity.START);
        }

        // Every branch returns true, so the tapped item is shown as selected.
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // Only opens the dialog; the drawer stays open because this case
                            // returns before closeDrawer.
                            case R.id.nav_translate:
                                selectLanguage();
                                return true;

                            case R.id.nav_contactus:
                                Intent contactusintent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                                contactusintent.setData(Uri.parse("mailto:support@mail.example")); // only email apps should handle this

                                try
                                {
                                    // The chooser lists apps that handle the mailto data. Any
                                    // exception while starting it is shown in a short toast with
                                    // its message appended to R.string.exception_toast.
                                    startActivity(Intent.createChooser(contactusintent, getString(R.string.send_email_title)));
                                }
                                catch(Exception e)
                                {
                                    Toast.makeText(terms_conditions.this, terms_conditions.this.getString(R.string.exception_toast) + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case R.id.nav_share:
                                Intent shareintent = new Intent(Intent.ACTION_SEND);
                                shareintent.setType("text/plain");

                                // The shared text is the download message, a CRLF line break, then
                                // the store link to this app.
                                String shareBody = getString(R.string.download_msg) + "\r\n" + "https://play.google.com/store/apps/details?id=com.test.firstresponder";

                                // EXTRA_SUBJECT carries the app name for share targets that use a
                                // subject line, such as email apps.
                                shareintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                                shareintent.putExtra(Intent.EXTRA_TEXT, shareBody);

                                startActivity(Intent.createChooser(shareintent, getString(R.string.share_msg)));
                                break;

                            case R.id.nav_rateus:
                                // Uses the running package name, so the listing link follows the
                                // installed application id.
                                String id = getApplicationContext().getPackageName();
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+id);
                                Intent rateusintent = new Intent(Intent.ACTION_VIEW, uri);

                                try
                                {
                                    startActivity(rateusintent);
                                }
                                catch(Exception e)
                                {
                                    // A failure to start the viewer is reported the same way as
                                    // the email case, but with R.string.exception_msg as the
                                    // prefix.
                                    Toast.makeText(terms_conditions.this, terms_conditions.this.getString(R.string.exception_msg) + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case R.id.nav_privacypolicy:
                                // Each screen-switching case starts its target and finishes this
                                // activity, so Back does not return here.
                                startActivity(new Intent(terms_conditions.this, privacy_policy.class));
                                finish();
                                break;

                            case R.id.nav_guide:
                                startActivity(new Intent(terms_conditions.this, start.class));
                                finish();
                                break;

                            case R.id.nav_sos:
                                startActivity(new Intent(terms_conditions.this, sos.class));
                                finish();
                                break;

                            case R.id.nav_terms_condition:
                                // Starting this same class and finishing the current instance
                                // recreates the screen, which reloads the page and re-reads the
                                // saved language in onCreate.
                                startActivity(new Intent(terms_conditions.this, terms_conditions.class));
                                finish();
                                break;

                            // Unknown items return at once, without closing the drawer.
                            default:
                                return true;
                        }

                        // Reached only by the cases that break, after their intent has been
                        // started.
                        drawerLayout.closeDrawer(Gravity.START);
                        return true;
                    }
                });

    }

    public static final int initialIndex = 0;

    /**
     * Shows a single-choice dialog of 22 language labels, English at index 0 through Urdu at index
     * 21. What a tap does is left to LanguageSelectListener, which receives this activity.
     */
    private void selectLanguage() {
        final String[] listItems = {"English", "(Hindi) हिन्दी", "عربى (Arabic)", "(Bengali) বাংলা", "(Chinese) 中国人", "(French) français", "(German) Deutsche", "(Gujarati) ગુજરાતી",
                "(Italian) italiano", "(Kannada) ಕನ್ನಡ", "(Malayalam) മലയാളം", "(Marathi) मराठी", "(Nepali) नेपाली", "(Oriya - Odia) ଓଡିଆ", "(Portuguese) português",
                "(Punjabi) ਪੰਜਾਬੀ", "(Russian) русский", "(Sindhi) سنڌي", "(Spanish) Español", "(Tamil) தமிழ்", "(Telugu) తెలుగు", "(Urdu) اردو"};

        AlertDialog.Builder builder = new AlertDialog.Builder(terms_conditions.this, R.style.CustomDialogTheme);
        builder.setTitle("Choose Language");
        // no language is preselected
        builder.setSingleChoiceItems(listItems, -1, new LanguageSelectListener(terms_conditions.this));

        AlertDialog alert = builder.create();
        alert.show();
    }

    public final void applyLanguage(String language) {
        // Only the locale field of a new Configuration is set, and it is pushed to the base
        // context's resources with the current display metrics.
        Locale myLocale = LocaleHelper.localeFor(language);
        Configuration configuration = new Configuration();
        configuration.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(configuration,
                getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor pref = getSharedPreferences("Settings", MODE_PRIVATE).edit();
        pref.putString("My Lang", language);
        // apply queues the write and returns at once rather than blocking like commit.
        pref.apply();
    }
}
