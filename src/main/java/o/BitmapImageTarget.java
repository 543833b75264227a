/*
 * Glide ImageView target that casts each loaded resource to Bitmap and sets it on the view, so a
 * non-Bitmap resource fails with ClassCastException.
 */
package o;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class BitmapImageTarget extends com.bumptech.glide.request.target.ImageViewTarget {
    @Override
    protected final void setResource(Object resource) {
        ((ImageView) view).setImageBitmap((Bitmap) resource);
    }
    public BitmapImageTarget(final ImageView imageView) {
        super(imageView);
    }
}
