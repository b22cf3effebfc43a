package app.search.callback;

/**
 * What SearchCloseListener is handed to reach the search view whose close it reports.
 */
public interface SearchViewListener {
}
