package app.onboarding;

import android.content.DialogInterface;
import android.content.Intent;

import com.test.firstresponder.introductory;
import com.test.firstresponder.privacy_policy;

/**
 * Mirrors NavigationLanguageListener for the privacy screen, with the same index-to-code table.
 * Indices 0 to 21 must follow the order of the dialog's item list, and the two tables must stay in
 * step so both dialogs map an item the same way.
 */
public class PrivacyLanguageListener implements DialogInterface.OnClickListener {

    public final privacy_policy activity;

    public PrivacyLanguageListener(privacy_policy activity) {
        this.activity = activity;
    }

    /**
     * The language is set before recreate(), so this screen is rebuilt after the change. The
     * introductory screen is then started and the dialog closed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: the last of the 22 entries, index 21, selects "ur".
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
