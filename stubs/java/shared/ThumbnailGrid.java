// Stand-in for the unserved PDF SDK: the grid of page thumbnails, from the project's calls only.
package shared;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PdfConfiguration;

public class ThumbnailGrid extends FrameLayout implements PdfDocumentListener {
    private OnPageClickListener onPageClickListener;
    private LoadedDocument document;

    public ThumbnailGrid(Context context) {
        super(context);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
    }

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
        setVisibility(View.INVISIBLE);
    }

    /** Hears the page thumbnail the user taps. */
    public interface OnPageClickListener {
        void onPageClick(ThumbnailGrid gridView, int pageIndex);
    }
}
