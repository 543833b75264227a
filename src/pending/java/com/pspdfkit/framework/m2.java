/*
 * Draws a preview of a stroke style inside the drawable's bounds. The constructor hands color,
 * stroke width, border info and both line ends to the helper h. onBoundsChange passes h the
 * endpoints of a horizontal line and rebuilds the rounded path j. draw then renders through h or,
 * for BorderStyle.NONE, draws a circle crossed by a diagonal. While selected (flag m, set by
 * onStateChange), the filled background j is drawn and the color returned by uf.c is used.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.annotations.LineEndType;

import o.AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1;
import o.ObjectIdGenerators;

public class m2
extends Drawable {
    private static final Matrix n = new Matrix();
    private final Context a;
    private final int c;
    private final float d;
    private final ObjectIdGenerators e;
    private final LineEndType f;
    private final LineEndType g;
    private final e4 h;
    private final int b;
    private final int k;
    private final Paint i;
    private final Path j;
    private Paint l = z3.h();
    /**
     * True while the drawable state contains state_selected; only onStateChange writes it.
     */
    private boolean m;

    public m2(Context context, int color, float strokeWidth, ObjectIdGenerators borderInfo, LineEndType startLineEnd, LineEndType endLineEnd) {
        this.a = context;
        this.c = color;
        this.d = strokeWidth;
        this.e = borderInfo;
        this.f = startLineEnd;
        this.g = endLineEnd;
        this.h = new e4();
        this.h.a(color);
        this.h.b(strokeWidth);
        this.h.a(new AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<LineEndType, LineEndType>(startLineEnd, endLineEnd));
        this.h.a(borderInfo);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so h receives the pixel size of one
        // density-independent pixel.
        this.h.c(TypedValue.applyDimension(1, 1.0f, context.getResources().getDisplayMetrics()));
        this.j = new Path();
        this.b = uf.a(context, 8);
        this.k = uf.a(context, 2);
        this.i = new Paint();
        this.i.setAntiAlias(true);
        this.i.setColor(color);
        this.i.setStyle(Paint.Style.FILL);
    }

    public void draw(Canvas canvas) {
        // Both h and l are recolored on every call, so clearing selection restores the base color.
        if (this.m) {
            int selectedColor = uf.c(this.a, this.c);
            this.h.a(selectedColor);
            this.l.setColor(selectedColor);
            canvas.drawPath(this.j, this.i);
        } else {
            this.l.setColor(this.c);
            this.h.a(this.c);
        }
        // The field compared here holds the border style; NONE shows a slashed circle instead of a
        // line.
        if (this.e.AudioAttributesImplApi26Parcelizer == BorderStyle.NONE) {
            this.l.setStrokeWidth(this.d * 2.0f);
            float centerX = this.getBounds().width() / 2;
            float centerY = this.getBounds().height() / 2;
            // Integer arithmetic: width 100 and k 4 give a radius of 50 - 32 = 18.
            float radius = this.getBounds().width() / 2 - (this.k << 3);
            canvas.drawCircle(centerX, centerY, radius, this.l);
            // sin(45°) times the radius is the x and y offset of the circle's 45-degree point, so
            // the slash runs corner to corner through the center; radius 18 gives about 12.73.
            float offset = (float)(Math.sin(0.7853981633974483) * (double)radius);
            canvas.drawLine(centerX - offset, centerY - offset, centerX + offset, centerY + offset, this.l);
            return;
        }
        this.h.a(canvas, this.l, null, n, 1.0f);
    }

    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    public boolean isStateful() {
        return true;
    }

    public Drawable mutate() {
        // The copy is rebuilt from the constructor arguments, so it starts unselected and without
        // bounds.
        return new m2(this.a, this.c, this.d, this.e, this.f, this.g);
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    protected void onBoundsChange(Rect rect) {
        // Zero-sized bounds are ignored, keeping the previous line and path.
        if (rect.width() > 0 && rect.height() > 0) {
            float lineY = (float)rect.height() / 2.0f;
            // The cloudy effect moves the line down by 4.25 times h.j(), e.g. 2 gives 8.5 pixels.
            if (this.e.write == BorderEffect.CLOUDY) {
                lineY += this.h.j() * 4.25f;
            }
            // Endpoints are inset by b on both sides: width 200 and b 16 give x 16 to x 184.
            this.h.a(this.b, lineY, rect.width() - this.b, lineY);
            this.j.reset();
            // Background is inset by k with 4-pixel corner radii; the reset above drops the path
            // built for old bounds.
            this.j.addRoundRect(new RectF(this.k, this.k, rect.width() - this.k, rect.height() - this.k), 4.0f, 4.0f, Path.Direction.CW);
            this.j.setFillType(Path.FillType.EVEN_ODD);
            this.invalidateSelf();
        }
    }

    protected boolean onStateChange(int[] states) {
        boolean isSelected = false;
        for (int state : states) {
            if (state != android.R.attr.state_selected) continue;
            isSelected = true;
            break;
        }
        // Returns true only when selection flipped, telling setState a redraw is needed.
        boolean changed = isSelected != this.m;
        this.m = isSelected;
        return changed;
    }
}
