/*
 * Hands window insets received by a view to InsetsHelper.applyInsets, along with the stored
 * thumbnail bar, and returns its result unchanged; the view argument is not used.
 */
package o;

import android.view.View;
import android.view.WindowInsets;

import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar;

public final class ThumbnailBarInsetsListener implements View.OnApplyWindowInsetsListener {
    private PdfStaticThumbnailBar thumbnailBar;

    public ThumbnailBarInsetsListener(PdfStaticThumbnailBar thumbnailBar) {
        this.thumbnailBar = thumbnailBar;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return InsetsHelper.applyInsets(this.thumbnailBar, windowInsets);
    }
}
