/*
 * Forwards insets applied to a view to ThumbnailBarController.applyWindowInsets together with the
 * layout params, index and thumbnail bar captured at construction.
 */
package o;

import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private ThumbnailBarController controller;
    private FrameLayout.LayoutParams layoutParams;
    private int index;
    private PdfStaticThumbnailBar thumbnailBar;

    public WindowInsetsListener(ThumbnailBarController controller, FrameLayout.LayoutParams layoutParams, int i, PdfStaticThumbnailBar pdfStaticThumbnailBar) {
        this.controller = controller;
        this.layoutParams = layoutParams;
        this.index = i;
        this.thumbnailBar = pdfStaticThumbnailBar;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // The static helper's return value becomes the insets handed back to the view system; the
        // view argument itself is not passed on.
        return ThumbnailBarController.applyWindowInsets(this.controller, this.layoutParams, this.index, this.thumbnailBar, windowInsets);
    }
}
