/*
 * Wraps a Drawable as a Glide resource that reports its runtime class, estimates its size at four
 * bytes per intrinsic pixel, and recycles nothing.
 */
package o;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import android.graphics.drawable.Drawable;

final class DrawableHolder extends DrawableResource<Drawable> {
    DrawableHolder(Drawable drawable) {
        super(drawable);
    }

    @Override // Resource
    public final Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override // Resource
    public final int getSize() {
        // Shifting by 2 multiplies by 4, so 10x20 gives 800; Math.max keeps the size at least 1
        // when the product is zero or negative.
        return Math.max(1, (this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight()) << 2);
    }

    @Override // Resource
    public final void recycle() {
    }
}
