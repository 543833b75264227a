/*
 * Draws another drawable under an extra transform: setTransformMatrix copies the matrix and asks
 * for a redraw, and draw applies it only between a canvas save and restore, while alpha, colour
 * filter and opacity pass to the wrapped drawable.
 */
package common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable and draws it through a transform matrix set by its owner.
 */
public class WrappedDrawable extends Drawable {
    private final Drawable wrapped;
    private final Matrix transformMatrix = new Matrix();

    public WrappedDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    public void setTransformMatrix(Matrix matrix) {
        // Copies the values, so later edits to the caller's matrix need another call.
        transformMatrix.set(matrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(transformMatrix);
        wrapped.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }
}
