// Stand-in for the unserved PDF SDK: draws search matches over the pages, from the project's calls only.
package shared;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SearchHighlighter {
    private final List<SearchResult> searchResults = new ArrayList<>();
    private SearchResult selectedSearchResult;

    public SearchHighlighter(Context context) {
    }

    public void clearSearchResults() {
        searchResults.clear();
        selectedSearchResult = null;
    }

    public void setSelectedSearchResult(SearchResult searchResult) {
        selectedSearchResult = searchResult;
    }

    public void addSearchResults(List<SearchResult> results) {
        searchResults.addAll(results);
    }
}
