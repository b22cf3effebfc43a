package app.search.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.search.widget.SearchCallbackAdapter;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.Objects;

/**
 * Calls the search view's close listener once the close animation ends. Start and cancel only
 * check that a callback holder was given.
 */
public final class SearchCloseListener extends AnimatorListenerAdapter {

    public final SearchViewListener callbackHolder;
    public final View view;

    public SearchCloseListener(SearchViewListener callbackHolder, View view) {
        this.callbackHolder = callbackHolder;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(callbackHolder);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Objects.requireNonNull(callbackHolder);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The cast requires the holder to be a SearchCallbackAdapter. Nothing is called when the
        // view has no listener set.
        final MaterialSearchView.f_2 listener = ((SearchCallbackAdapter) callbackHolder).searchView.p;
        if (listener != null) {
            listener.a();
        }
    }
}
