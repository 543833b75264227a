/*
 * Draws two stroked lines that meet at the canvas centre, in a default dark grey or a colour the
 * caller supplies. It resets its bounds to the whole canvas on every draw.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a right-pointing chevron stretched over the whole canvas.
 */
public final class ChevronDrawable extends Drawable {
    private int color;

    public ChevronDrawable() {
        color = 0xFF444444;
    }

    public ChevronDrawable(Integer color) {
        this.color = 0xFF444444;
        // A null colour keeps the dark grey default.
        if (color != null) {
            this.color = color;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        // The stroke is a tenth of the height, using integer division. A height of 100 gives a
        // stroke of 10 and a joint offset of 10 / 4 = 2, so the first line ends at centreY + 2 and
        // the second starts at centreY - 2.
        int strokeWidth = getBounds().height() / 10;
        paint.setStrokeWidth(strokeWidth);
        float centerX = getBounds().centerX();
        float centerY = getBounds().centerY() + (strokeWidth / 4);
        canvas.drawLine(0.0f, 0.0f, centerX, centerY, paint);
        canvas.drawLine((float) getBounds().centerX(), getBounds().centerY() - (strokeWidth / 4), 0.0f, getBounds().height(), paint);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
