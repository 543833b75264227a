// Stand-in for the unserved PDF SDK: the full-screen text search view, from the project's calls only.
package shared;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PdfConfiguration;

public class ModularSearchView extends FrameLayout implements PdfDocumentListener {
    private SearchViewListener searchViewListener;
    private LoadedDocument document;

    public ModularSearchView(Context context) {
        super(context);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Configuration is ignored; no search runs or reaches the listener, unlike the SDK's search
     * view.
     */
    public void setDocument(LoadedDocument document, PdfConfiguration configuration) {
        this.document = document;
    }

    public boolean isDisplayed() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
