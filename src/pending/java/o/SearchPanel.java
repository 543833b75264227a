/*
 * Contract for a search panel: callers configure it, set or clear its query text, and register a
 * Listener that is told about found hits, the selected hit and clearing.
 */
package o;

import com.pspdfkit.configuration.search.SearchConfiguration;
import com.pspdfkit.ui.PSPDFKitViews;

import java.util.List;

public interface SearchPanel extends PSPDFKitViews.IconCompatParcelizer {
    void clearSearch();

    boolean isShown();

    void setInputFieldText(String text, boolean triggerSearch);

    void setSearchConfiguration(SearchConfiguration configuration);

    void setSearchViewListener(Listener listener);

    interface Listener {
        void onHitSelected(SearchHit hit);

        void onHitsFound(List<SearchHit> hits);

        void onSearchCleared();
    }
}
