package app.ui.anim;

/**
 * The ids are in ascending order, which obtainStyledAttributes requires of attribute arrays.
 */
public final class SearchStyleable {

    // Styleable attribute ids
    public static final int[] attributes = {
            2130968682,
            2130968683,
            2130968953,
            2130968963,
            2130969278,
            2130969284,
            2130969431
    };
}
