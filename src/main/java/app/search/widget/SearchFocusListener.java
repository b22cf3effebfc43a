package app.search.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchFocusListener implements View.OnFocusChangeListener {

    public final MaterialSearchView searchView;

    public SearchFocusListener(MaterialSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus does anything. Focus moves to the field, the soft keyboard is shown
        // for it, and then e() runs. Losing focus is ignored.
        if (hasFocus) {
            final View focusedView = searchView.h;
            focusedView.requestFocus();
            ((InputMethodManager) focusedView.getContext().getSystemService( //
                    Context.INPUT_METHOD_SERVICE)).showSoftInput(focusedView, 0);
            searchView.e();
        }
    }
}
