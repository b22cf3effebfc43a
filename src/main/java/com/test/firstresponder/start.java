/*
 * Onboarding screen that pages through six slides in a ViewPager2 while a row of dots and the
 * button label follow the current page. The saved language is applied before the slides are built,
 * so their titles and descriptions come from localized strings. The indicators must be added
 * before the first call that marks one active, and the page callback then keeps them in step.
 * Pressing the button on the last page posts a rate notification, opens the navigation screen and
 * finishes.
 */
package com.test.firstresponder;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.onboarding.OnboardingAdapter;
import app.onboarding.OnboardingItem;
import com.app.onboarding.RateActivity;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class start extends AppCompatActivity {
    /**
     * Its item count drives both the number of dots and the last-page test.
     */
    public OnboardingAdapter onboardingAdapter;
    /**
     * setupOnboardingIndicators fills this layout with one ImageView per slide;
     * setCurrentOnboardingIndicator casts every child to ImageView, so it must hold only those.
     */
    public LinearLayout indicatorLayout;
    public MaterialButton actionButton;
    /**
     * Matches the page ViewPager2 shows first, so the first dot is active on launch.
     */
    public final static int initialPage = 0;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Language Selected
        SharedPreferences pref = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String lang = pref.getString("My Lang", "");
        // Until a language is chosen the device's own stays.
        if (!lang.isEmpty()) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            SharedPreferences.Editor editor = getSharedPreferences("Settings", MODE_PRIVATE).edit();
            editor.putString("My Lang", lang);
            editor.apply();
        }

        indicatorLayout = findViewById(R.id.layoutOboardingIndicator);
        actionButton = findViewById(R.id.buttonOnboardingAction);

        // List order is page order: location, call, SMS, WhatsApp, widget, assistant.
        List<OnboardingItem> onboardingItems = new ArrayList<>();

        OnboardingItem onboardingItem0 = new OnboardingItem();
        onboardingItem0.title = getString(R.string.first_slide_title);
        onboardingItem0.description = getString(R.string.first_slide_desc);
        onboardingItem0.imageRes = R.drawable.getlocation;

        OnboardingItem onboardingItem1 = new OnboardingItem();
        onboardingItem1.title = getString(R.string.second_slide_title);
        onboardingItem1.description = getString(R.string.second_slide_desc);
        onboardingItem1.imageRes = R.drawable.makecall;

        OnboardingItem onboardingItem2 = new OnboardingItem();
        onboardingItem2.title = getString(R.string.third_slide_title);
        onboardingItem2.description = getString(R.string.third_slide_desc);
        onboardingItem2.imageRes = R.drawable.sms;

        OnboardingItem onboardingItem3 = new OnboardingItem();
        onboardingItem3.title = getString(R.string.fourth_slide_title);
        onboardingItem3.description = getString(R.string.fourth_slide_desc);
        onboardingItem3.imageRes = R.drawable.whatsapp;

        OnboardingItem onboardingItem4 = new OnboardingItem();
        onboardingItem4.title = getString(R.string.fifth_slide_title);
        onboardingItem4.description = getString(R.string.fifth_slide_desc);
        onboardingItem4.imageRes = R.drawable.soswidget;

        OnboardingItem onboardingItem5 = new OnboardingItem();
        onboardingItem5.title = getString(R.string.sixth_slide_title);
        onboardingItem5.description = getString(R.string.sixth_slide_desc);
        onboardingItem5.imageRes = R.drawable.googleassistant;

        onboardingItems.add(onboardingItem0);
        onboardingItems.add(onboardingItem1);
        onboardingItems.add(onboardingItem2);
        onboardingItems.add(onboardingItem3);
        onboardingItems.add(onboardingItem4);
        onboardingItems.add(onboardingItem5);

        onboardingAdapter = new OnboardingAdapter(onboardingItems);

        final ViewPager2 viewPager = findViewById(R.id.onboardingViewpager);
        viewPager.setAdapter(onboardingAdapter);
        // The dots must exist first, because setCurrentOnboardingIndicator only walks the layout's
        // existing children.
        setupOnboardingIndicators();
        setCurrentOnboardingIndicator(initialPage);
        // Fires on swipes and on setCurrentItem from the button, so dots and label follow both.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                setCurrentOnboardingIndicator(position);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 6 slides, on page 4 the test is 5 < 6 and the pager moves to page 5; on
                // page 5 it is 6 < 6, which is false, so onboarding ends.
                if (viewPager.getCurrentItem() + 1 < onboardingAdapter.getItemCount()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {

                    // Same id and channel id as the share notification in sos.java, so this
                    // replaces it if shown, and the channel takes the rate title and description.
                    int notificationId = 1;
                    String channelId = "channel_id01";
                    String channelDescription,title;
                    title = getString(R.string.rate_fs_not_title);
                    channelDescription = getString(R.string.rate_fs_not_desc);

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel notificationChannel = new NotificationChannel(channelId, title, importance);
                    notificationChannel.setDescription(channelDescription);
                    notificationChannel.enableLights(true);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(notificationChannel);

                    Intent intent = new Intent(start.this, RateActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Both pending intents target RateActivity; the action's request code 1 keeps
                    // it a one-shot intent of its own beside the tap's.
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            start.this,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    Intent intent1 = new Intent(start.this, RateActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent1 = PendingIntent.getActivity(
                            start.this,
                            1,
                            intent1,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(start.this,channelId);
                    notificationCompat.setSmallIcon(R.drawable.rateus);
                    notificationCompat.setContentTitle(getString(R.string.rate_fs_not_title));
                    notificationCompat.setContentText(getString(R.string.rate_fs_not_desc));
                    notificationCompat.setPriority(NotificationCompat.PRIORITY_HIGH);
                    notificationCompat.setVibrate(new long[]{1000,1000,1000,1000,1000});
                    notificationCompat.setSound(uri);
                    notificationCompat.setAutoCancel(true);
                    notificationCompat.setContentIntent(pendingIntent);
                    notificationCompat.addAction(R.drawable.rateus,getString(R.string.rate_us_title_not),pendingIntent1);

                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(start.this);
                    notificationManagerCompat.notify(notificationId,notificationCompat.build());

                    // finish removes onboarding from the back stack, so going back from navigation
                    // does not return here.
                    startActivity(new Intent(getApplicationContext(),navigation.class));
                    finish();
                }
            }
        });

    }

    /**
     * Adds one inactive dot per slide to indicatorLayout, all sharing one LayoutParams with
     * 8-pixel side margins.
     */
    private void setupOnboardingIndicators(){
        ImageView[] indicators = new ImageView[onboardingAdapter.getItemCount()];
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(8, 0, 8, 0);
        for (int i=0;i < indicators.length;i++){
            indicators[i] = new ImageView(getApplicationContext());
            indicators[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.onboarding_indicator_inactive));
            indicators[i].setLayoutParams(layoutParams);
            indicatorLayout.addView(indicators[i]);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void setCurrentOnboardingIndicator(int index){
        int childCount = indicatorLayout.getChildCount();
        for (int i=0;i < childCount;i++){
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if (i == index){
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(getApplicationContext(),R.drawable.onboarding_indicator_active));
            } else {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(getApplicationContext(),R.drawable.onboarding_indicator_inactive));
            }
        }

        if (index == onboardingAdapter.getItemCount() -1){
            actionButton.setText(R.string.got_it);
        } else {
            actionButton.setText(R.string.next_btn);
        }
    }

}
