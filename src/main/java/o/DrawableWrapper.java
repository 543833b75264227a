/*
 * Wraps a non-null drawable as a Glide resource that can be prepared and then handed out. get
 * returns a new drawable built from the held drawable's constant state when it has one. initialize
 * prepares the bitmap behind the drawable for drawing, ahead of use.
 */
package o;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Initializable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public abstract class DrawableWrapper<T extends Drawable> implements Initializable, Resource {
    @Override
    public final Object get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // A drawable without a constant state can't be copied this way, so the held instance
        // itself is returned.
        if (constantState == null) {
            return this.drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void initialize() {
        T t = this.drawable;
        // For an GifDrawable only the first frame is prepared.
        if (t instanceof BitmapDrawable) {
            ((BitmapDrawable) t).getBitmap().prepareToDraw();
        } else if (t instanceof GifDrawable) {
            ((GifDrawable) t).getFirstFrame().prepareToDraw();
        }
    }

    public final T drawable;

    public DrawableWrapper(T t) {
        Objects.requireNonNull(t, "Argument must not be null");
        this.drawable = t;
    }
}
