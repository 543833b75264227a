// Stand-in for the unserved PDF SDK: the search view's listener, from the project's calls only.
package shared;

import java.util.List;

public interface SearchViewListener {
    void onSearchCleared();

    void onSearchResultSelected(SearchResult searchResult);

    void onMoreSearchResults(List<SearchResult> matches);
}
