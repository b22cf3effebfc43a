package com.test.firstresponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.app.onboarding.RateActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The guide, the home screen with its review request and drawer, the policy and terms pages, and
 * the widget screen, each run from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static final String STORE = "https://play.google.com/store/apps/details?id=com.test.firstresponder";

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    static Intent target(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /** Taps a drawer item of a fresh screen and gives what it started. */
    static Intent drawerItem(Class<? extends Activity> screen, int item) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((NavigationView) activity.findViewById(R.id.navmenu)).getMenu().performIdentifierAction(item, 0);
        Intent started = nextStarted(activity);
        if (started != null && started.getComponent() != null) {
            assertTrue(activity.isFinishing());
        }
        return started;
    }

    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guidePagesThroughAndEndsWithTheRateNotificationAndHome() {
        start guide = Robolectric.buildActivity(start.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.onboardingViewpager);
        LinearLayout dots = guide.findViewById(R.id.layoutOboardingIndicator);
        Button action = guide.findViewById(R.id.buttonOnboardingAction);
        assertEquals(6, dots.getChildCount());
        for (int page = 0; page < 6; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int dot = 0; dot < 6; dot++) {
                assertEquals(dot == page ? R.drawable.onboarding_indicator_active : R.drawable.onboarding_indicator_inactive,
                        drawableId((ImageView) dots.getChildAt(dot)));
            }
            assertEquals(guide.getString(page == 5 ? R.string.got_it : R.string.next_btn), action.getText().toString());
            action.performClick();
            idle();
        }
        Notification rate = posted();
        assertEquals(guide.getString(R.string.rate_fs_not_title), rate.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(RateActivity.class.getName(), className(target(rate.contentIntent)));
        assertEquals(RateActivity.class.getName(), className(target(rate.actions[0].actionIntent)));
        assertEquals(navigation.class.getName(), className(nextStarted(guide)));
        assertTrue(guide.isFinishing());

        Activity rateScreen = Robolectric.buildActivity(RateActivity.class, target(rate.contentIntent)).setup().get();
        Intent store = nextStarted(rateScreen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(rateScreen.isFinishing());
    }

    @Test
    public void reviewRequestFailsWithoutPlayStoreAndSaysSo() {
        Activity home = Robolectric.buildActivity(navigation.class).setup().get();
        for (int i = 0; i < 50 && !ShadowToast.showedToast(home.getString(R.string.error_toast_msg)); i++) {
            idle();
            Thread.yield();
        }
        assertTrue(ShadowToast.showedToast(home.getString(R.string.error_toast_msg)));
    }

    /** Stands in for the Play Store: the review library's own fake answers the review flow. */
    @Implements(ReviewManagerFactory.class)
    public static class FakeStore {
        @Implementation
        public static ReviewManager create(Context context) {
            return new FakeReviewManager(context);
        }
    }

    @Test
    @Config(shadows = FakeStore.class, instrumentedPackages = "com.google.android.play.core.review")
    public void reviewRequestSucceedsAndLaunchesTheFlow() {
        navigation home = Robolectric.buildActivity(navigation.class).setup().get();
        idle();
        assertNotNull(home.reviewInfo);
        assertFalse(ShadowToast.showedToast(home.getString(R.string.error_toast_msg)));
    }

    /** Every drawer item but translate: the screens it opens, the mail chooser, the store and share. */
    static void drawerWorks(Class<? extends Activity> screen) {
        assertEquals(sos.class.getName(), className(drawerItem(screen, R.id.nav_sos)));
        assertEquals(start.class.getName(), className(drawerItem(screen, R.id.nav_guide)));
        assertEquals(privacy_policy.class.getName(), className(drawerItem(screen, R.id.nav_privacypolicy)));
        assertEquals(terms_conditions.class.getName(), className(drawerItem(screen, R.id.nav_terms_condition)));

        Intent mail = drawerItem(screen, R.id.nav_contactus).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        Intent rate = drawerItem(screen, R.id.nav_rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        Intent share = drawerItem(screen, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_msg) + "\r\n" + STORE,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeDrawer() {
        drawerWorks(navigation.class);
    }

    @Test
    public void policyDrawer() {
        drawerWorks(privacy_policy.class);
    }

    @Test
    public void termsDrawer() {
        drawerWorks(terms_conditions.class);
    }

    @Test
    public void getStartedPostsTheShareNotificationAndOpensSos() {
        navigation home = Robolectric.buildActivity(navigation.class).setup().get();
        home.getstarted.performClick();
        Notification share = posted();
        assertEquals(home.getString(R.string.not_msg_share), share.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(share_notification.class.getName(), className(target(share.contentIntent)));
        assertEquals(home.getString(R.string.share_not_title), share.actions[0].title.toString());
        assertEquals(share_notification.class.getName(), className(target(share.actions[0].actionIntent)));
        assertEquals(sos.class.getName(), className(nextStarted(home)));
        assertTrue(home.isFinishing());

        Activity shareScreen = Robolectric.buildActivity(share_notification.class, target(share.contentIntent)).setup().get();
        Intent chooser = nextStarted(shareScreen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        assertTrue(shareScreen.isFinishing());
    }

    @Test
    public void policyAndTermsPagesLoadTheirAssets() throws Exception {
        privacy_policy policy = Robolectric.buildActivity(privacy_policy.class).setup().get();
        assertEquals("file:///android_asset/policy.html", shadowOf((WebView) policy.webView).getLastLoadedUrl());
        terms_conditions terms = Robolectric.buildActivity(terms_conditions.class).setup().get();
        assertEquals("file:///android_asset/termscondition.html", shadowOf(terms.webView).getLastLoadedUrl());
        assertTrue(policy.getAssets().open("policy.html").read() > 0);
        assertTrue(terms.getAssets().open("termscondition.html").read() > 0);
    }

    @Test
    public void widgetScreenPostsItsNotificationAndPressesSos() {
        widget screen = Robolectric.buildActivity(widget.class).setup().get();
        Notification open = posted();
        assertEquals(widget.class.getName(), className(target(open.contentIntent)));
        assertEquals("Open", open.actions[0].title.toString());
        assertEquals(sos.class.getName(), className(target(open.actions[0].actionIntent)));

        boolean[] pressed = {false};
        screen.sosButton.setOnClickListener(v -> pressed[0] = true);
        screen.widgetButton.performClick();
        assertEquals("Widget", ShadowToast.getTextOfLatestToast());
        assertTrue(pressed[0]);
    }
}
