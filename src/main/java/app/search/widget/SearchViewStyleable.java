package app.search.widget;

/**
 * The ids are in ascending order, which obtainStyledAttributes requires of attribute arrays.
 */
public final class SearchViewStyleable {

    // Styleable attribute ids
    public static final int[] attributes = {
            16842904,
            16842906,
            16843088,
            2130969259,
            2130969260,
            2130969261,
            2130969264,
            2130969265,
            2130969267
    };
}
