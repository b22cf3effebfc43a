package app.onboarding;

import android.content.DialogInterface;
import android.content.Intent;

import com.test.firstresponder.introductory;
import com.test.firstresponder.terms_conditions;

/**
 * The terms screen's language dialog: the tapped index picks a code from the same table as
 * NavigationLanguageListener and PrivacyLanguageListener. Any other index only closes the dialog.
 */
public class LanguageSelectListener implements DialogInterface.OnClickListener {

    public static final String[] CODES = {"en", "hi", "ar", "bn", "zh", "fr", "de", "gu", "it", "kn", "ml",
            "mr", "ne", "or", "pt", "pa", "ru", "sd", "es", "ta", "te", "ur"};

    public final terms_conditions activity;

    public LanguageSelectListener(terms_conditions activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < CODES.length) {
            activity.applyLanguage(CODES[which]);
            activity.recreate();
            activity.startActivity(new Intent(activity, introductory.class));
        }
        dialog.dismiss();
    }
}
