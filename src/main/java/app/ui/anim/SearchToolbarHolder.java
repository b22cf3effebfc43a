package app.ui.anim;

import android.animation.Animator;
import android.view.View;

/**
 * Holds the search layout and the animator that is running on it, if any.
 */
public class SearchToolbarHolder {

    public final View searchLayout;
    public Animator currentAnimator;

    public SearchToolbarHolder(View searchLayout) {
        this.searchLayout = searchLayout;
    }
}
