package com.test.firstresponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

/**
 * The translate item of the three drawer screens, and the saved language on the widget screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    static AlertDialog openLanguages(Activity screen) {
        ((NavigationView) screen.findViewById(R.id.navmenu)).getMenu().performIdentifierAction(R.id.nav_translate, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(22, shadowOf(dialog).getItems().length);
        assertEquals("(Bengali) বাংলা", shadowOf(dialog).getItems()[3].toString());
        return dialog;
    }

    /** Picks Bengali on the screen's dialog: saved, applied, and introductory opened. */
    static void picksBengali(Class<? extends Activity> screenClass) {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        AlertDialog dialog = openLanguages(screen);
        shadowOf(dialog).clickOnItem(3);
        assertEquals("bn", settings().getString("My Lang", null));
        assertEquals("bn", screen.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        assertEquals(introductory.class.getName(), ScreensTest.className(ScreensTest.nextStarted(screen)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homePicksALanguage() {
        picksBengali(navigation.class);
    }

    @Test
    public void policyPicksALanguage() {
        picksBengali(privacy_policy.class);
    }

    @Test
    public void termsPicksALanguage() {
        picksBengali(terms_conditions.class);
    }

    @Test
    public void termsIndexOutsideTheTableOnlyClosesTheDialog() {
        terms_conditions screen = Robolectric.buildActivity(terms_conditions.class).setup().get();
        AlertDialog dialog = openLanguages(screen);
        new app.onboarding.LanguageSelectListener(screen).onClick(dialog, 22);
        assertFalse(dialog.isShowing());
        assertNull(settings().getString("My Lang", null));
        assertNull(ScreensTest.nextStarted(screen));
    }

    @Test
    public void noChosenLanguageKeepsTheDevicesOwn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.INTERNET, android.Manifest.permission.CALL_PHONE);
        for (Class<? extends Activity> screenClass : List.of(start.class, navigation.class, sos.class,
                privacy_policy.class, terms_conditions.class, widget.class)) {
            Activity screen = Robolectric.buildActivity(screenClass).setup().get();
            assertEquals(before, Locale.getDefault());
            assertEquals(before.getLanguage(), screen.getBaseContext().getResources().getConfiguration().locale.getLanguage());
            assertNull(settings().getString("My Lang", null));
        }
    }

    @Test
    public void widgetAppliesTheSavedLanguage() {
        settings().edit().putString("My Lang", "fr").commit();
        Activity screen = Robolectric.buildActivity(widget.class).setup().get();
        assertEquals("fr", screen.getBaseContext().getResources().getConfiguration().locale.getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
