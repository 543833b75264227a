package o;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ViewTarget {

    /**
     * resource must be a Drawable; override setDrawable to change how it is shown.
     */
    @Override
    protected void setResource(Object resource) {
        setDrawable((Drawable) resource);
    }

    public DrawableImageTarget(final ImageView imageView) {
        super(imageView);
    }

    protected void setDrawable(final Drawable imageDrawable) {
        ((ImageView)this.view).setImageDrawable(imageDrawable);
    }
}
