package app.search.widget;

import app.search.callback.SearchViewListener;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

// Carries the search view to the animation listeners.
public class SearchCallbackAdapter implements SearchViewListener {

    /**
     * SearchCloseListener casts its callback holder to this type to reach this view.
     */
    public final MaterialSearchView searchView;

    public SearchCallbackAdapter(MaterialSearchView searchView) {
        this.searchView = searchView;
    }
}
