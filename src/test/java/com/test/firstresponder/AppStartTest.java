package com.test.firstresponder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher, as a person would, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheGuideOnItsFirstPage() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.test.firstresponder");
        Activity launcher = Robolectric.buildActivity(introductory.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(start.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity guide = Robolectric.buildActivity(start.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = visibleTexts(guide.getWindow().getDecorView());
        System.out.println("Screen: " + guide.getClass().getSimpleName() + " " + texts);
        assertTrue(texts.contains(guide.getString(R.string.first_slide_title)));
        assertTrue(texts.contains(guide.getString(R.string.first_slide_desc)));
        assertTrue(texts.contains(guide.getString(R.string.next_btn)));
    }

    /** The texts of the shown TextViews (buttons too), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
