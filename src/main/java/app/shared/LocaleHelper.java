package app.shared;

import java.util.Locale;

public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * The Locale for a saved language code, made the process default as the other screens do.
     */
    public static Locale localeFor(String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        return locale;
    }
}
