/*
 * Glide target that shows each loaded Drawable on its ImageView, with setResource routing through
 * the public setDrawable.
 */
package o;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableImageTarget extends ImageViewTarget<Drawable> {

    @Override
    protected void setResource(Drawable resource) {
        setDrawable(resource);
    }

    public DrawableImageTarget(final ImageView imageView) {
        super(imageView);
    }

    /**
     * Can also be called directly; passing null clears the view's image.
     */
    public void setDrawable(final Drawable imageDrawable) {
        this.view.setImageDrawable(imageDrawable);
    }
}
