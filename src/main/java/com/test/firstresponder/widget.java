/*
 * Each time it is created, this screen re-applies the saved language, registers a notification
 * channel and posts a notification. Tapping the notification body reopens this screen, and its
 * "Open" action opens the sos screen. Both targets start in a fresh task through one-shot
 * immutable PendingIntents. The widget button acts as a tap on the SOS button: it fires that
 * button's click handling and shows it pressed for 800 ms.
 */
package com.test.firstresponder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.shared.LocaleHelper;

import java.util.Locale;

public class widget extends AppCompatActivity {

    public Button widgetButton;
    public Button sosButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget);

        SharedPreferences mPrefs =
                getSharedPreferences("Settings", MODE_PRIVATE);
        // Same language handling as terms_conditions.applyLanguage. Until a language is chosen
        // the device's own stays.
        String language = mPrefs.getString("My Lang","");
        // Writing back the value just read leaves the stored preference unchanged.
        if (!language.isEmpty()) {
            Locale myLocale = LocaleHelper.localeFor(language);
            Configuration configuration = new Configuration();
            configuration.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());

            SharedPreferences.Editor pref = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            pref.putString("My Lang", language);
            pref.apply();
        }


        widgetButton = findViewById(R.id.widget_button);
        sosButton = findViewById(R.id.btn_sos);

        String CHANNEL_ID = "channel_id01";
        String CHANNEL_NAME = "Open First Responder";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Creating a channel with an ID that already exists does not add a second channel, so this
        // runs on every onCreate without piling up channels.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        notificationChannel.setDescription("Need Help? Take Action from First Responder");
        notificationChannel.enableLights(true);

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        Intent btnIntent = new Intent(widget.this, widget.class);
        // NEW_TASK together with CLEAR_TASK drops the existing task and starts the target as the
        // root of a new one.
        btnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 is shared with the sos PendingIntent, but the two Intents name different
        // classes, so they stay separate PendingIntents. ONE_SHOT lets each be sent only once.
        PendingIntent pendingBtnIntent = PendingIntent.getActivity(widget.this, 0, btnIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        Intent btnIntent2 = new Intent(widget.this, sos.class);
        btnIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingBtnIntent2 = PendingIntent.getActivity(widget.this, 0, btnIntent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern alternates pause and buzz: 1000 ms pause, 1000 ms buzz, 1000 ms
        // pause, 1000 ms buzz, 1000 ms pause. AutoCancel removes the notification once its body is
        // tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.sos)
                .setContentTitle("Open First Responder")
                .setContentText("Need Help? Take Action from First Responder")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .addAction(R.drawable.sos,"Open", pendingBtnIntent2)
                .setContentIntent(pendingBtnIntent)
                .setSound(alarmSound)
                .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000});

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The notification ID is fixed at 1, so each creation replaces the previous notification
        // instead of adding another.
        notificationManager.notify(1, mBuilder.build());

        widgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(widget.this, "Widget", Toast.LENGTH_LONG).show();
                // performClick runs whatever click listener sosButton has; setPressed and
                // invalidate only redraw it in its pressed look.
                sosButton.performClick();
                sosButton.setPressed(true);
                sosButton.invalidate();
                // Posting on sosButton runs the reset on the UI thread after 800 ms, which clears
                // the pressed look.
                sosButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sosButton.setPressed(false);
                        sosButton.invalidate();
                    }
                }, 800);  //0.8 sec
            }
        });
    }
}
