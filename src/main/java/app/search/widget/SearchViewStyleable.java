package app.search.widget;

/**
 * The ids are in ascending order, which obtainStyledAttributes requires of attribute arrays.
 */
public final class SearchViewStyleable {

    // Styleable attribute ids
    public static final int[] attributes = {
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.hint,
            2130969259,
            2130969260,
            2130969261,
            2130969264,
            2130969265,
            2130969267
    };
}
