package app.search.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filterable;

import app.contacts.picker.SuggestionSource;
import app.contacts.picker.SuggestionSource.SuggestionFilter;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity;

public class SearchTextWatcher implements TextWatcher {

    public final MaterialSearchView searchView;

    public SearchTextWatcher(MaterialSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // left empty
    }

    /**
     * Runs on each text change and keeps the suggestion filter and the picker list in step with
     * the new text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        searchView.n = s;
        if (searchView.q != null && searchView.q instanceof Filterable) {
            ((Filterable) searchView.q).getFilter().filter(s, searchView);
        }

        // The test reads the field's text again and stores it. The clear control and the call
        // below follow that value.
        final boolean isEmpty = TextUtils.isEmpty(searchView.n = searchView.h.getText());
        if (isEmpty) {
            searchView.k.setVisibility(View.GONE);
        } else {
            searchView.k.setVisibility(View.VISIBLE);
        }
        searchView.f(isEmpty);

        // Skipped when the text equals the last value seen, so an unchanged query does not
        // refilter the picker. The cast assumes the listener is a MultiContactPickerActivity.
        if (searchView.o != null && !TextUtils.equals(s, searchView.m)) {
            // The query listener is the contact picker: filter its list directly
            final SuggestionSource source = ((MultiContactPickerActivity) searchView.o).u;
            if (source != null) {
                source.query = s.toString();
                new SuggestionFilter(source).filter(source.query);
            }
        }
        // Recorded after the check above, so the next change is compared against this text.
        searchView.m = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // left empty
    }
}
