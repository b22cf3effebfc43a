/*
 * Runs the app's main menu screen: on creation it reapplies the saved language, asks Google Play
 * for an in-app review, sets up a navigation drawer whose items open other screens or outside
 * apps, and lets the get-started button post a share notification before moving to the SOS screen.
 * The language is kept in the "Settings" preferences under "My Lang"; onCreate reads it,
 * setAppLanguage both applies it and writes it back, and the translate dialog hands this activity
 * to its listener. Review state lives in reviewManager and reviewInfo, which a callback fills in
 * later on the main thread. Each menu item that opens an in-app screen, and the button, finishes
 * this activity.
 */
package com.test.firstresponder;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.onboarding.NavigationLanguageListener;
import app.onboarding.VoidResultHandler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;

/**
 * Fields are public and are only set inside onCreate, so they hold null until it has run.
 */
public class navigation extends AppCompatActivity {

    public Button getstarted;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public static final int DEFAULT_INDEX = 0;
    public NavigationView navigationView;

    //review request
    public ReviewManager reviewManager;
    /**
     * Stays null until the review request succeeds; the success callback stores it and passes it
     * straight to launchReviewFlow.
     */
    public ReviewInfo reviewInfo;


    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        //get previously saved app language to set for this app ui
        SharedPreferences sharedPreferences= getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language=sharedPreferences.getString("My Lang","");
        // Until a language is chosen the device's own stays. setAppLanguage also writes the value
        // back, so every later start saves again the value it just read.
        if (!language.isEmpty()) {
            setAppLanguage(language);
        }

        //enabling the review dialog wrapper activity component
        getPackageManager().setComponentEnabledSetting(new ComponentName(this.getPackageName(),"com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        //request for review
        Context applicationContext = getApplicationContext();
        // if getApplicationContext returns null, use `this` as context.
        Context context = applicationContext == null ? this : applicationContext;

        // The manager is built from the context chosen above; the activity itself is passed only
        // to launchReviewFlow, which needs it to show the review UI.
        reviewManager = ReviewManagerFactory.create(context);

        // First request and then inside the callback handle
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // The review request finishes asynchronously, and this callback decides the next step:
        // launch the flow on success, or show an error on failure.
        NavigationHandler reviewListener = new NavigationHandler() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        // On failure reviewInfo stays null and no new request is made; the user
                        // sees only a long toast.
                        if (task.isSuccessful()) {
                            // Getting ReviewInfo object
                            reviewInfo = task.getResult();

                            //launch GP review flow.
                            // onCreate runs again each time the activity is recreated, so a
                            // successful request can reach this launch more than once per session.
                            Task<Void> result = reviewManager.launchReviewFlow(navigation.this, reviewInfo);

                            //handling result after review flow is finished
                            result.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new VoidResultHandler(this));

                        } else {
                            Toast.makeText(navigation.this, getString(R.string.error_toast_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                };
        // The MAIN_THREAD executor delivers onComplete on the UI thread, which both the Toast and
        // launchReviewFlow need.
        request.addOnCompleteListener(TaskExecutors.MAIN_THREAD, reviewListener);

        getstarted = findViewById(R.id.getstarted);

        //for hamburger menu
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navmenu);

        drawerLayout = findViewById(R.id.drawer);

        // The toggle turns the toolbar's navigation icon into a hamburger button bound to this
        // drawer; the two strings describe opening and closing for accessibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState runs after the listener is attached so the icon matches the drawer's current
        // state.
        drawerToggle.syncState();

        drawerLayout.isDrawerOpen(Gravity.START);
        // The drawer is opened every time this screen is created, so the menu is already showing
        // when the user arrives.
        drawerLayout.openDrawer(Gravity.START);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent in;

                // Cases that break go on to close the drawer below; translate and unknown ids
                // return early and leave the drawer open.
                switch (item.getItemId()) {
                    case R.id.nav_sos:
                        // Each in-app destination is started and this activity finished, so it is
                        // not left on the back stack behind the new screen.
                        in=new Intent(navigation.this,sos.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_guide:
                        in = new Intent(navigation.this, start.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_contactus:
                        try {
                            // ACTION_SENDTO with a mailto: URI matches only apps that handle email
                            // addresses; the chooser lets the user pick one, and any exception
                            // turns into a short toast with its message.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + "contact@mail.example"));
                            startActivity(Intent.createChooser(intent, getString(R.string.send_email_title)));
                        }catch(Exception e){
                            Toast.makeText(navigation.this, getString(R.string.exception_toast)+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.nav_privacypolicy:
                        in = new Intent(navigation.this, privacy_policy.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_terms_condition:
                        in = new Intent(navigation.this, terms_conditions.class);
                        startActivity(in);
                        finish();
                        break;

                    case R.id.nav_rateus:
                        // The store page is built from the running package name, so it follows
                        // whatever id this build is installed under.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                        Intent rate = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // If no app can view the URI, startActivity throws
                            // ActivityNotFoundException, which the catch shows as a toast.
                            startActivity(rate);
                        }catch(Exception e){
                            Toast.makeText(navigation.this, getString(R.string.exception_msg)+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.nav_share:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // CRLF joins the message and the store link, so the link starts on its own
                        // line in the shared text.
                        String share_body = getString(R.string.download_msg) +"\r\nhttps://play.google.com/store/apps/details?id=com.test.firstresponder";
                        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, share_body);
                        startActivity(Intent.createChooser(share, getString(R.string.share_msg)));
                        break;

                    //choose a language
                    case R.id.nav_translate:
                        // Returns before the drawer is closed, so the language dialog opens over
                        // the open drawer.
                        translate();
                        return true;

                    default:
                        return true;
                }

                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });

        //showing a share notification and opening the sos screen
        getstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Showing a notification regarding sharing sos
                String not_msg_share = getString(R.string.not_msg_share);
                String not_share_body = getString(R.string.not_share_body);
                // This runs on every click; the system keeps one channel per id and a repeat call
                // only updates its name and description. On API 26 and later this DEFAULT
                // importance, not the builder priority below, decides how the notification alerts.
                NotificationChannel notificationChannel = new NotificationChannel("channel_id01", not_msg_share, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(not_share_body);
                notificationChannel.enableLights(true);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

                //creating pending intents for main intent's action
                Intent actionIntent = new Intent(navigation.this, share_notification.class);
                // NEW_TASK together with CLEAR_TASK makes share_notification the only activity of
                // a fresh task when the notification is tapped.
                actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // ONE_SHOT lets this pending intent fire only once; IMMUTABLE stops the receiver
                // from filling in the wrapped intent.
                PendingIntent mainpendingIntent = PendingIntent.getActivity(navigation.this, 0, actionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                //creating pending intents for sub intent's action
                Intent subIntent = new Intent(navigation.this, share_notification.class);
                subIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 1 keeps it apart from the main one-shot intent, which matches it otherwise.
                PendingIntent subpendingIntent = PendingIntent.getActivity(navigation.this, 1, subIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                //setting up notification sound
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(navigation.this, "channel_id01");
                notificationBuilder.setSmallIcon(R.drawable.share);
                notificationBuilder.setContentTitle(getString(R.string.not_msg_share));
                notificationBuilder.setContentText(getString(R.string.not_share_body));
                // The builder priority is read only on versions without notification channels.
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                // The first entry is the delay before starting, so the pattern waits 1 s, vibrates
                // 1 s, pauses 1 s, vibrates 1 s, pauses 1 s: two buzzes over five seconds.
                notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}); //alternating 1 second pauses and vibrations
                notificationBuilder.setSound(soundUri);
                // Auto-cancel removes the notification when its body is tapped; tapping the Share
                // action does not dismiss it through this flag.
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(mainpendingIntent);
                //adding action button to notification ie. Share
                notificationBuilder.addAction(R.drawable.share, getString(R.string.share_not_title), subpendingIntent);

                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(navigation.this);
                // The id is fixed at 1, so a second click replaces the earlier notification
                // instead of adding another.
                notificationManagerCompat.notify(1, notificationBuilder.build());

                // After posting, the button goes to the SOS screen and finishes this one, just
                // like the menu's SOS item.
                Intent in = new Intent(navigation.this, sos.class);
                startActivity(in);
                finish();
            }
        });
    }

    /**
     * Shows a single-choice dialog of 22 language labels; the choice is handled by
     * NavigationLanguageListener, which is given this activity.
     */
    public void translate(){

        String []languages={"English","(Hindi) हिन्दी","عربى (Arabic)","(Bengali) বাংলা",
        "(Chinese) 中国人","(French) français","(German) Deutsche","(Gujarati) ગુજરાતી","(Italian) italiano",
        "(Kannada) ಕನ್ನಡ","(Malayalam) മലയാളം","(Marathi) मराठी","(Nepali) नेपाली","(Oriya - Odia) ଓଡିଆ",
        "(Portuguese) português","(Punjabi) ਪੰਜਾਬੀ","(Russian) русский","(Sindhi) سنڌي","(Spanish) Español",
        "(Tamil) தமிழ்","(Telugu) తెలుగు","(Urdu) اردو"};


        android.app.AlertDialog.Builder mBuilder=new android.app.AlertDialog.Builder(navigation.this,R.style.CustomDialogTheme);
        mBuilder.setTitle("Choose Language");
        // -1 checks no item, so the dialog opens with nothing selected each time.
        mBuilder.setSingleChoiceItems(languages, -1, new NavigationLanguageListener(this));

        android.app.AlertDialog mDialog=mBuilder.create();
        mDialog.show();
    }

    //function to set App Language
    public final void setAppLanguage(String language){

        // The string is used as a language code. Locale.setDefault changes the default for the
        // whole process, so it affects every later locale-sensitive call in the app, not just this
        // screen.
        Locale locale= new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration=new Configuration();
        configuration.locale=locale;
        // A new Configuration carrying only the locale is applied to the base context's resources,
        // so strings looked up through this context afterwards come from the matching localized
        // resources.
        getBaseContext().getResources().updateConfiguration(configuration,getBaseContext().getResources().getDisplayMetrics());

        //saving selected language to sharedPreference
        SharedPreferences sharedPreferences= getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString("My Lang",language);
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so another screen's read right after already sees it.
        editor.apply();

    }

}
