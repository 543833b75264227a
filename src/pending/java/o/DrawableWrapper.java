package o;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public abstract class DrawableWrapper<T extends Drawable> implements Preparable, Copyable {
    @Override
    public final Object copy() {
        // A ConstantState yields a fresh drawable sharing that state; without one the same
        // instance is returned, so the copy is shared.
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void prepare() {
        T t = this.drawable;
        // For an AnimatedDrawable only the first frame is prepared.
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof AnimatedDrawable) {
            ((AnimatedDrawable) t).state.frameLoader.firstFrame.prepareToDraw();
        }
    }

    public final T drawable;

    public DrawableWrapper(T t) {
        Objects.requireNonNull(t, "Argument must not be null");
        this.drawable = t;
    }
}
