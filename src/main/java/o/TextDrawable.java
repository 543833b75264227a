/*
 * Draws a filled shape with one line of text centred on it, sized from fixed dimensions or from
 * the drawable's bounds. A builder collects width, height, font size and boldness through the
 * Options view, then build on the Shape view sets text and fill colour and constructs the
 * drawable. The constructor copies the builder's values into paints once, and draw uses them each
 * frame.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public final class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint;
    private final Paint borderPaint;
    private final RectShape shape;
    /**
     * A negative width or height means the matching bounds dimension is used at draw time.
     */
    private final int width;
    private final int height;
    private final int cornerRadius;
    private final int fontSize;
    private final float borderWidth;

    private TextDrawable(Builder builder) {
        // The builder's shape is given to ShapeDrawable, which paints it with the fill colour in
        // super.draw.
        super(builder.shape);

        // shape properties
        this.shape = builder.shape;
        this.height = builder.height;
        this.width = builder.width;
        this.borderWidth = 0f;

        // text and color
        this.text = builder.text;
        int color = builder.color;

        // text paint settings
        this.fontSize = builder.fontSize;
        this.textPaint = new Paint();
        this.textPaint.setColor(builder.textColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFakeBoldText(builder.bold);
        this.textPaint.setStyle(Style.FILL);
        this.textPaint.setTypeface(builder.typeface);
        this.textPaint.setTextAlign(Align.CENTER);
        this.textPaint.setStrokeWidth(this.borderWidth);

        // border paint settings
        this.cornerRadius = 0;
        this.borderPaint = new Paint();
        // Each channel of the fill colour is scaled to 90%, so a red of 200 becomes 180.
        this.borderPaint.setColor(Color.rgb(
                (int) (0.9F * (float) Color.red(color)),
                (int) (0.9F * (float) Color.green(color)),
                (int) (0.9F * (float) Color.blue(color))));
        this.borderPaint.setStyle(Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);

        // drawable paint color
        Paint paint = this.getPaint();
        // The ShapeDrawable's own paint fills the shape; textPaint draws only the text.
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shape is painted first so the text lands on top of it.
        super.draw(canvas);

        Rect bounds = this.getBounds();

        // Translating to the bounds' corner lets the text coordinates below be relative to the
        // drawable.
        int count = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);

        // draw text
        int width = this.width < 0 ? bounds.width() : this.width;
        int height = this.height < 0 ? bounds.height() : this.height;
        // With no fixed font size, text is half the smaller side: 100 by 80 gives 40.
        int fontSize = this.fontSize < 0 ? Math.min(width, height) / 2 : this.fontSize;
        this.textPaint.setTextSize((float) fontSize);
        // Ascent is negative and descent positive, so subtracting half their sum puts the glyphs'
        // middle at height/2; with ascent -30 and descent 8 the baseline sits 11 below centre.
        canvas.drawText(this.text, (float) (width / 2), (float) (height / 2) - (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F, this.textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the text paint, not the shape's fill.
        this.textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.textPaint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        // Returns -1 when no width was set, which Drawable treats as having no intrinsic size.
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The builder starts on its Shape view; options() switches to the Options view of the same
     * object.
     */
    public static Shape builder() {
        return new Builder();
    }

    /**
     * One object serves both views, so settings made through Options stay in place when build is
     * called.
     */
    public static final class Builder implements Options, Shape {
        String text = "";
        int color = -7829368;
        public int textColor = -1;
        int width = -1;
        int height = -1;
        RectShape shape = new RectShape();
        Typeface typeface = Typeface.create("sans-serif-light", 0);
        int fontSize = -1;
        boolean bold = false;

        private Builder() {
        }

        @Override
        public Options width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public Options height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public Options defaultFontSize() {
            // Sets a fixed size of 39, overriding the half-of-smaller-side rule used in draw.
            this.fontSize = 39;
            return this;
        }

        @Override
        public Options bold() {
            this.bold = true;
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            // Every drawable built here is oval, whatever shape the builder held before.
            this.shape = new OvalShape();
            this.color = color;
            this.text = text;
            return new TextDrawable(this);
        }

        @Override
        public Shape shape() {
            return this;
        }

        @Override
        public Options options() {
            return this;
        }
    }

    public interface Options {

        Options width(int width);

        Options defaultFontSize();

        Options bold();

        Options height(int height);

        Shape shape();
    }

    public interface Shape {
        TextDrawable build(String text, int color);

        Options options();
    }
}
