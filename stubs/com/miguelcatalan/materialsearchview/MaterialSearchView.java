/*
 * Replacement, written from its callers in app.search.*, for the search view of a library that no
 * registry serves: a text box with a clear control over a list of suggestions. The project's own
 * listeners do the work: SearchTextWatcher filters as the text changes, SearchFocusListener and
 * SearchEditorActionListener show and submit, SearchCloseHider and SearchCloseListener end the
 * close animation.
 */
package com.miguelcatalan.materialsearchview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.search.callback.SearchCloseListener;
import app.search.widget.SearchCallbackAdapter;
import app.search.widget.SearchEditorActionListener;
import app.search.widget.SearchFocusListener;
import app.search.widget.SearchTextWatcher;
import app.ui.anim.SearchCloseHider;
import app.ui.anim.SearchToolbarHolder;

public class MaterialSearchView extends LinearLayout implements Filter.FilterListener {

    /** Told when the search has closed. */
    public interface f_2 {
        void a();
    }

    /** The text box. */
    public final EditText h;
    /** The clear control, shown while there is text. */
    public final Button k;
    /** The last query seen, and the current text. */
    public String m;
    public CharSequence n;
    /** The query listener: the contact picker. */
    public Object o;
    public f_2 p;
    /** The suggestion adapter. */
    public ListAdapter q;
    public final ListView suggestions;
    public final SearchToolbarHolder holder = new SearchToolbarHolder(this);

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        h = new EditText(context);
        h.setHint("Search");
        h.setSingleLine();
        h.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        k = new Button(context);
        k.setText("Clear");
        k.setVisibility(GONE);
        bar.addView(h, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(k);
        suggestions = new ListView(context);
        suggestions.setVisibility(GONE);
        addView(bar);
        addView(suggestions);

        h.addTextChangedListener(new SearchTextWatcher(this));
        h.setOnFocusChangeListener(new SearchFocusListener(this));
        h.setOnEditorActionListener(new SearchEditorActionListener(this));
        k.setOnClickListener(v -> h.setText(null));
        suggestions.setOnItemClickListener((parent, view, position, id) -> {
            h.setText((CharSequence) q.getItem(position));
            b();
        });
    }

    /** Submits the query: the list is already filtered, so the suggestions and keyboard go. */
    public void b() {
        suggestions.setVisibility(GONE);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(h.getWindowToken(), 0);
    }

    /** Shows the suggestions, if there are any. */
    public void e() {
        if (q != null && q.getCount() > 0) {
            if (suggestions.getAdapter() != q) {
                suggestions.setAdapter(q);
            }
            suggestions.setVisibility(VISIBLE);
        }
    }

    /** Called as the text empties or fills: no text, no suggestions. */
    public void f(boolean empty) {
        if (empty) {
            suggestions.setVisibility(GONE);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        if (count > 0 && !isEmpty()) {
            e();
        } else {
            suggestions.setVisibility(GONE);
        }
    }

    private boolean isEmpty() {
        return h.getText().length() == 0;
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void showSearch() {
        setAlpha(1f);
        setVisibility(VISIBLE);
        h.requestFocus();
    }

    /** Fades the search out; SearchCloseHider hides it and SearchCloseListener tells p. */
    public void closeSearch() {
        ObjectAnimator close = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        close.setDuration(250);
        close.addListener(new SearchCloseHider(holder));
        close.addListener(new SearchCloseListener(new SearchCallbackAdapter(this), this));
        holder.currentAnimator = close;
        close.start();
    }
}
