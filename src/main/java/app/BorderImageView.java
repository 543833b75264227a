/*
 * Image view that, from each of its three constructors, prepares an anti-aliased white stroke
 * paint two density-independent pixels wide.
 */
package app;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class BorderImageView extends ImageView {
    private Paint borderPaint;

    public BorderImageView(Context context) {
        super(context);
        init();
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Below API 23 (M) the getColor overload without a theme is used; from M on, the overload
        // taking a Theme is called with null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            borderPaint.setColor(getResources().getColor(android.R.color.white));
        } else {
            borderPaint.setColor(getResources().getColor(android.R.color.white, null));
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        // Converts 2 dp to pixels using the display density, e.g. density 3.0 gives a 6 px stroke.
        float strokeWidthInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(strokeWidthInPixels);
    }

    /**
     * Passes the size change straight to ImageView with no extra work.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
