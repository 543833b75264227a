package com.prirero.android.adapters.listviews;

/**
 * Told when a list's search or filter run has ended, with what it found.
 */
public interface FilteringFinishedListener {

    enum FilterResult {
        /** Some rows match. */
        MATCHES,
        /** No row matches the selected filters. */
        NOTHING_MATCH_FILTERS,
        /** No row matches the search text. */
        NOTHING_MATCH_SEARCH
    }

    void onFilteringFinished(FilterResult result);
}
