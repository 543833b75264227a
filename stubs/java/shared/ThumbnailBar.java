// Stand-in for the unserved PDF SDK: the bar of page thumbnails, from the project's calls only.
package shared;

import android.content.Context;
import android.widget.FrameLayout;

import com.pspdfkit.configuration.PdfConfiguration;

public class ThumbnailBar extends FrameLayout implements PdfDocumentListener {
    public final ThumbnailBarController controller = () -> ThumbnailBar.this;
    private OnPageChangedListener onPageChangedListener;
    private LoadedDocument document;

    public ThumbnailBar(Context context) {
        super(context);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    public void setDocument(LoadedDocument document, PdfConfiguration configuration) {
        this.document = document;
    }

    /** Hears the page the user picks in the bar. */
    public interface OnPageChangedListener {
        void onPageChanged(ThumbnailBar thumbnailBar, int pageIndex);
    }
}
