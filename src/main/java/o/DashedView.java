/*
 * Draws a white square outline, 5 dp wide and dashed, whose side and dash lengths come from the
 * canvas height. Each instance builds its dash pattern once, on its first draw. The side length is
 * kept in a static field shared by every instance, so whichever instance built its pattern most
 * recently sets the size that all of them draw. Posting any message to handler restores white and
 * redraws.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import common.Dimens;

public class DashedView
extends View {
    private static int lastHeight;
    private boolean dashApplied;
    public Handler handler;
    public Paint paint;

    public DashedView(Context context) {
        super(context);
        this.initPaint();
    }

    public DashedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaint();
    }

    public DashedView(Context context, AttributeSet attributeSet, int n2) {
        super(context, attributeSet, n2);
        this.initPaint();
    }

    private void initPaint() {
        DashedView dashedView = this;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(Dimens.dpToPx(5.0f));
        this.paint.setColor(Color.WHITE);
        // Any message resets the colour to opaque white and redraws.
        this.handler = new Handler(){

            @Override
            public final void handleMessage(Message message) {
                if (dashedView.paint != null) {
                    dashedView.paint.setColor(Color.WHITE);
                }
                dashedView.invalidate();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        if (!this.dashApplied) {
            lastHeight = canvas.getHeight();
            Paint paint = this.paint;
            // For a height of 100, n2 is 25 and f2 is 50, which gives 25 on and 50 off, then 50 on
            // and 50 off three times; integer division drops any remainder when the height is not
            // a multiple of 4.
            int n2 = lastHeight / 4;
            float f2 = n2 << 1;
            float[] arrf = new float[]{n2, (float)(lastHeight - n2 * 2), f2, (float)(lastHeight - n2 * 2), f2, (float)(lastHeight - n2 * 2), f2, (float)(lastHeight - n2 * 2)};
            paint.setPathEffect(new DashPathEffect(arrf, 0.0f));
            this.dashApplied = true;
        }
        float f3 = lastHeight;
        // The square starts at the origin with side lastHeight, which can differ from this view's
        // own height when another instance set it last.
        canvas.drawRect(0.0f, 0.0f, f3, f3, this.paint);
    }
}
