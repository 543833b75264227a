/*
 * Measures an image view to keep its drawable's aspect ratio inside the size the parent's measure
 * specs allow. A drawable that is relatively taller than that area gets the full height, and any
 * other drawable gets the full width. With no drawable the view measures as a plain ImageView.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	public AspectRatioImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable d = getDrawable();

        if (d != null) {
            final int width  = MeasureSpec.getSize(widthMeasureSpec);
            final int height = MeasureSpec.getSize(heightMeasureSpec);

            final double dw  = MeasureSpec.getSize(d.getIntrinsicWidth());
            final double dh  = MeasureSpec.getSize(d.getIntrinsicHeight());

            double wh;

            // Example: specs of 1000x500 and a 400x400 drawable give 1.0 < 2.0, so the height
            // stays 500 and the width becomes 500 / 400 * 400 = 500.
            if (dw / dh < width / (double)height) {
                wh = (float) height / (float) dh * dw;
                setMeasuredDimension((int) Math.round(wh), height);
            } else {
                wh = (float) width / (float) dw * dh;
                setMeasuredDimension(width, (int) Math.round(wh));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
	}
}
