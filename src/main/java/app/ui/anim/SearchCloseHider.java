package app.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the search layout when its close animation stops, whether it ended or was cancelled, and
 * clears the holder's running animator.
 */
public class SearchCloseHider extends AnimatorListenerAdapter {

    public final SearchToolbarHolder holder;

    public SearchCloseHider(SearchToolbarHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        holder.searchLayout.setVisibility(View.GONE);
        holder.currentAnimator = null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.searchLayout.setVisibility(View.GONE);
        holder.currentAnimator = null;
    }
}
