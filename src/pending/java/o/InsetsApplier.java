/*
 * Adapts the one-method insets listener to a static ThumbnailBarHost call, so the four values
 * captured when the listener is built are supplied again on every insets pass.
 */
package o;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

/**
 * Passes window insets to ThumbnailBarHost.applyInsets together with the params, index and bar
 * captured at construction, and returns its result.
 */
public final class InsetsApplier implements OnApplyWindowInsetsListener {
    private ThumbnailBarHost host;
    private FrameLayout.LayoutParams layoutParams;
    private int index;
    private PdfStaticThumbnailBar thumbnailBar;

    /**
     * Nothing reassigns these fields afterwards, so every insets pass uses the same params object
     * and index.
     */
    public InsetsApplier(ThumbnailBarHost host, FrameLayout.LayoutParams layoutParams, int i, PdfStaticThumbnailBar pdfStaticThumbnailBar) {
        this.host = host;
        this.layoutParams = layoutParams;
        this.index = i;
        this.thumbnailBar = pdfStaticThumbnailBar;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The view argument goes unused; the captured thumbnail bar takes its place.
        return ThumbnailBarHost.applyInsets(this.host, this.layoutParams, this.index, this.thumbnailBar, insets);
    }
}
