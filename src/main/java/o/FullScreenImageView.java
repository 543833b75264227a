/*
 * Image view that scales and centres its drawable so that it covers the whole device screen,
 * cropping the overflow. The fit runs on layout (setFrame) and on each new drawable until it first
 * succeeds. After that, alreadyRendered stops it from running again. setAlreadyRendered lets a
 * caller skip the fit or allow it to run again.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

public class FullScreenImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Set once a drawable has been fitted. Stays false while there is no drawable, so the fit is
     * retried on the next frame or drawable.
     */
    private boolean alreadyRendered = false;

    public FullScreenImageView(Context context) {
        this(context, null, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if (!this.alreadyRendered) {
            fitImageToScreen();
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Super runs first so that fitImageToScreen reads the new drawable through getDrawable.
        super.setImageDrawable(drawable);
        if (!this.alreadyRendered) {
            fitImageToScreen();
        }
    }

    public void setAlreadyRendered(boolean alreadyRendered) {
        this.alreadyRendered = alreadyRendered;
    }

    // Scales the image so that it covers the whole screen, centred.
    private void fitImageToScreen() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix matrix = new Matrix();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // "window" is the standard window service key. The scale uses the full display size, not
        // this view's bounds.
        Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        // The larger ratio makes both sides cover the screen. For a 1000x500 image on a 1080x1920
        // screen the ratios are 3.84 and 1.08, so 3.84 gives 3840x1920, and the width overflows
        // and is cropped.
        float max = Math.max(((float) screenHeight) / ((float) intrinsicHeight), ((float) screenWidth) / ((float) intrinsicWidth));
        // The image is moved so its centre sits at the origin, scaled about that point, and then
        // moved to the screen centre, (540, 960) in the example.
        matrix.setTranslate(((float) (-intrinsicWidth)) / 2.0f, ((float) (-intrinsicHeight)) / 2.0f);
        matrix.postScale(max, max, 0.0f, 0.0f);
        matrix.postTranslate(((float) screenWidth) / 2.0f, ((float) screenHeight) / 2.0f);
        setImageMatrix(matrix);
        this.alreadyRendered = true;
    }
}
