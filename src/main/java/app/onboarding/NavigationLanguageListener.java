package app.onboarding;

import android.content.DialogInterface;
import android.content.Intent;

import com.test.firstresponder.introductory;
import com.test.firstresponder.navigation;

/**
 * Maps the index of the tapped language item to a language code. It then rebuilds this screen and
 * opens the introductory screen. Indices 0 to 21 must stay in the same order as the dialog's item
 * list, or a tap will pick the wrong language. Any other index only closes the dialog.
 */
public class NavigationLanguageListener implements DialogInterface.OnClickListener {

    public final navigation activity;

    public NavigationLanguageListener(navigation activity) {
        this.activity = activity;
    }

    /**
     * Each branch sets the language before recreate(), so the rebuilt screen is created after the
     * change. It then starts the introductory screen and dismisses the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: tapping the fourth item gives which == 3, which selects "bn".
        if (which == 0) {
            activity.setAppLanguage("en");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 1) {
            activity.setAppLanguage("hi");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 2) {
            activity.setAppLanguage("ar");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 3) {
            activity.setAppLanguage("bn");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 4) {
            activity.setAppLanguage("zh");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 5) {
            activity.setAppLanguage("fr");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 6) {
            activity.setAppLanguage("de");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 7) {
            activity.setAppLanguage("gu");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 8) {
            activity.setAppLanguage("it");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 9) {
            activity.setAppLanguage("kn");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 10) {
            activity.setAppLanguage("ml");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 11) {
            activity.setAppLanguage("mr");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 12) {
            activity.setAppLanguage("ne");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 13) {
            activity.setAppLanguage("or");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 14) {
            activity.setAppLanguage("pt");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 15) {
            activity.setAppLanguage("pa");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 16) {
            activity.setAppLanguage("ru");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 17) {
            activity.setAppLanguage("sd");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 18) {
            activity.setAppLanguage("es");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 19) {
            activity.setAppLanguage("ta");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 20) {
            activity.setAppLanguage("te");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else if (which == 21) {
            activity.setAppLanguage("ur");
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
