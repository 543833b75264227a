/*
 * Re-parses the search field's text with the controller's flags on every change, tints the search
 * view active or inactive depending on whether the parsed query is empty, then asks the controller
 * to update the search with the new query.
 */
package com.pspdfkit.framework;

import repackaged.SearchQueryParser;

class SearchTextWatcher extends TextWatcherAdapter {
    final SearchViewController parent;

    SearchTextWatcher(final SearchViewController parent) {
        this.parent = parent;
    }

    @Override
    public void onTextChanged(final CharSequence text, final int i, final int i1, final int i2) {
        parent.searchState.query = SearchQueryParser.parse(text.toString(), parent.flags);
        UiUtils.setTintedBackground(parent.searchView, (parent.searchState.query.isEmpty()) ? parent.inactiveColor :
                parent.activeColor);
        parent.updateSearch();
    }
}
