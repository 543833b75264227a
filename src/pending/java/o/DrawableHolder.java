package o;

import android.graphics.drawable.Drawable;

final class DrawableHolder extends ResourceHolder<Drawable> {
    DrawableHolder(Drawable drawable) {
        super(drawable);
    }

    @Override // o.ResourceHolder
    public final Class<Drawable> getResourceClass() {
        // Runtime class of the held drawable, not Drawable itself.
        return (Class<Drawable>) resource.getClass();
    }

    @Override // o.ResourceHolder
    public final int getSize() {
        // Four bytes per pixel, e.g. 100x50 gives 20000. The floor of 1 covers intrinsic sizes of
        // -1 or 0.
        return Math.max(1, (this.resource.getIntrinsicWidth() * this.resource.getIntrinsicHeight()) << 2);
    }

    @Override // o.ResourceHolder
    public final void release() {
    }
}
