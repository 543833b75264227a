/*
 * Converts a drawable's current frame into a bitmap resource. Bitmap drawables reuse their own
 * bitmap and are paired with EMPTY_POOL. Other non-animated drawables are rendered into a bitmap
 * taken from the caller's pool, and that pool goes into the resource. Animated drawables yield
 * null.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.concurrent.locks.Lock;

final class DrawableToBitmap
{
    // Used for bitmaps that were not drawn here, so they are never handed back to a pool
    private static final BitmapPool EMPTY_POOL;
    
    static {
        EMPTY_POOL = new BitmapPools.BitmapPoolAdapter() {
            @Override
            public final void put(final Bitmap bitmap) {
            }
        };
    }
    
    /**
     * n and n2 are the requested width and height, used only where the drawable has no intrinsic
     * size; null means no bitmap was produced.
     */
    static Resource<Bitmap> convert(final BitmapPool bitmapPool, final Drawable drawable, final int n, final int n2) {
        final Drawable current = drawable.getCurrent();
        boolean recyclable = false;
        Bitmap bitmap;
        if (current instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)current).getBitmap();
        }
        else if (!(current instanceof Animatable)) {
            bitmap = drawToBitmap(bitmapPool, current, n, n2);
            recyclable = true;
        }
        else {
            bitmap = null;
        }
        final BitmapPool pool = recyclable ? bitmapPool : DrawableToBitmap.EMPTY_POOL;
        if (bitmap == null) {
            return null;
        }
        return new BitmapResource(bitmap, pool);
    }
    
    private static Bitmap drawToBitmap(final BitmapPool bitmapPool, final Drawable drawable, int intrinsicWidth, int intrinsicHeight) {
        // A requested size of Integer.MIN_VALUE can only be filled from the intrinsic size, so
        // without one nothing is drawn. Example: request 100x100 with intrinsic 48x-1 draws at
        // 48x100.
        if (intrinsicWidth == Integer.MIN_VALUE && drawable.getIntrinsicWidth() <= 0) {
            return null;
        }
        if (intrinsicHeight == Integer.MIN_VALUE && drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        if (drawable.getIntrinsicWidth() > 0) {
            intrinsicWidth = drawable.getIntrinsicWidth();
        }
        if (drawable.getIntrinsicHeight() > 0) {
            intrinsicHeight = drawable.getIntrinsicHeight();
        }
        // The shared lock covers both pool access and drawing; unlocking in finally keeps a
        // throwing draw from leaving it held.
        final Lock lock = BitmapLocks.get();
        lock.lock();
        final Bitmap bitmap = bitmapPool.get(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        try {
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
            // Detaches the bitmap from the canvas before it is returned.
            canvas.setBitmap((Bitmap)null);
        }
        finally {
            lock.unlock();
        }
        return bitmap;
    }
}
