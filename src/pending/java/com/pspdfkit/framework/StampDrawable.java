/*
 * Draws a stamp annotation that is not an image stamp as an Android Drawable. The constructor
 * rejects image stamps, picks one of four styles from the predefined stamp type and the presence
 * of a subtitle, and converts its dp spacings to pixels. All geometry and paints are built in
 * `onBoundsChange` once the bounds are non-empty, and `draw` paints only the parts that have been
 * built, so nothing appears before that. ACCEPTED and REJECTED scale a fixed path into the bounds,
 * while SIGNATURE and ROUND_RECT build a frame and fit a title and an optional subtitle inside it.
 * The intrinsic size stays -1 until `setIntrinsicSize` is called.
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import shared.BaseStampAnnotation;

public class StampDrawable extends Drawable {
    /**
     * Typeface style 1 is Typeface.BOLD.
     */
    private static final Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, 1);
    private static final Typeface lightTypeface;
    /**
     * Predefined types drawn in the signature style; every other non-accepted, non-rejected stamp
     * gets a plain rounded frame.
     */
    private static final Set<PredefinedStampType> signatureTypes;
    private final DisplayMetrics displayMetrics;
    private Path fillPath;
    private Paint fillPaint;
    private float horizontalPadding;
    private final BaseStampAnnotation stamp;
    private float minSubtitleHeight;
    private float padding;
    private float smallPadding;
    private Path strokePath;
    private Paint strokePaint;
    private final StampStyle style;
    private Paint textPaint;
    private float verticalPadding;
    private RectF textBounds = null;
    private RectF subtitleBounds = null;
    private Paint subtitlePaint = null;
    private float strokeWidth;
    /**
     * -1 tells Drawable users there is no intrinsic size until `setIntrinsicSize` runs.
     */
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;

    enum StampStyle {
        ACCEPTED,
        REJECTED,
        SIGNATURE,
        ROUND_RECT
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    static {
        Typeface typeface = Typeface.SANS_SERIF;
        lightTypeface = Typeface.create(typeface, 3);
        PredefinedStampType[] values = {PredefinedStampType.INITIAL_HERE, PredefinedStampType.SIGN_HERE, PredefinedStampType.WITNESS};
        signatureTypes = new HashSet<>(Arrays.asList(values));
    }

    public StampDrawable(Context context, BaseStampAnnotation stampAnnotation) {
        String stampTypeName = stampAnnotation.properties.get(4000);
        // Rejects the stamp only when both property 4000 and property 6002 are missing; either one
        // is enough to pass.
        if ((stampTypeName == null ? null : new StampType(stampTypeName)) == null && stampAnnotation.properties.get(6002) == null) {
            throw new IllegalArgumentException("StampDrawable can't be used with image stamps.");
        }
        this.stamp = stampAnnotation;
        String predefinedTypeName = stampAnnotation.properties.get(4000);
        PredefinedStampType predefinedType = PredefinedStampType.fromStampType(predefinedTypeName != null ? new StampType(predefinedTypeName) : null);
        // The ACCEPTED and REJECTED styles apply only when there is no subtitle (property 6001).
        // With a subtitle, those types are not signature types, so they fall through to
        // ROUND_RECT.
        if (predefinedType == PredefinedStampType.ACCEPTED && stampAnnotation.properties.get(6001) == null) {
            this.style = StampStyle.ACCEPTED;
        } else if (predefinedType == PredefinedStampType.REJECTED && stampAnnotation.properties.get(6001) == null) {
            this.style = StampStyle.REJECTED;
        } else if (signatureTypes.contains(predefinedType)) {
            this.style = StampStyle.SIGNATURE;
        } else {
            this.style = StampStyle.ROUND_RECT;
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each spacing is in dp; for example, 6 dp at
        // density 2 becomes 12 px.
        this.padding = TypedValue.applyDimension(1, 6.0f, context.getResources().getDisplayMetrics());
        this.strokeWidth = TypedValue.applyDimension(1, 1.0f, context.getResources().getDisplayMetrics());
        this.horizontalPadding = TypedValue.applyDimension(1, 6.0f, context.getResources().getDisplayMetrics());
        this.verticalPadding = TypedValue.applyDimension(1, 4.0f, context.getResources().getDisplayMetrics());
        this.smallPadding = TypedValue.applyDimension(1, 2.0f, context.getResources().getDisplayMetrics());
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.minSubtitleHeight = TypedValue.applyDimension(1, 26.0f, context.getResources().getDisplayMetrics());
    }

    // Scales the path from a 100x100 space with a flipped y axis into the drawable bounds.
    private void configurePaints(Path path, int i) {
        this.fillPath = path;
        // Fill and stroke share one Path object, so the transform below changes both.
        this.strokePath = path;
        int width = getBounds().width();
        int height = getBounds().height();
        float f = width / 100.0f;
        float f2 = height / 100.0f;
        float max = Math.max(f, f2);
        Matrix matrix = new Matrix();
        // Scaling y by a negative factor and then shifting by the height puts path y 0 at the
        // bottom. With bounds of 200 by 100, the scales are 2 and 1, so the path point (50, 0)
        // lands at (100, 100) and the stroke width is 2 times 2, which is 4.
        matrix.setScale(f, -f2);
        matrix.postTranslate(0.0f, height);
        this.fillPath.transform(matrix);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(UiUtils.brighten(i, 0.35f));
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(max * 2.0f);
        this.strokePaint.setColor(i);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Each layer is drawn only when both its path and its paint exist, which holds only after
        // a non-empty bounds change.
        Path path = this.fillPath;
        if (path != null) {
            Paint paint = this.fillPaint;
            if (paint != null) {
                canvas.drawPath(path, paint);
            }
        }
        Path path2 = this.strokePath;
        if (path2 != null) {
            Paint paint2 = this.strokePaint;
            if (paint2 != null) {
                canvas.drawPath(path2, paint2);
            }
        }
        if (this.textPaint != null && this.textBounds != null) {
            // The text baseline sits at the bottom-left corner that `fitTextBounds` left in
            // `textBounds`.
            canvas.drawText(StampUtils.getStampText(this.stamp), this.textBounds.left, this.textBounds.bottom, this.textPaint);
        }
        // The subtitle is drawn only while property 6001 is still set on the stamp.
        if (this.subtitlePaint != null && this.subtitleBounds != null && this.stamp.properties.get(6001) != null) {
            String subtitle = this.stamp.properties.get(6001);
            canvas.drawText(subtitle, this.subtitleBounds.left, this.subtitleBounds.bottom, this.subtitlePaint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        // Does nothing when either the new rectangle or the current bounds is empty, which leaves
        // any previous geometry in place.
        if (rect.width() > 0 && rect.height() > 0 && getBounds().width() > 0 && getBounds().height() > 0) {
            // Ordinal 0 is ACCEPTED and ordinal 1 is REJECTED; the remaining two styles share the
            // frame-and-text branch.
            int ordinal = this.style.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    boolean z = this.style == StampStyle.SIGNATURE;
                    int color = StampUtils.getStampColor(this.stamp);
                    this.fillPaint = createFillPaint(UiUtils.brighten(color, 0.5f));
                    // The stroke uses a fill paint, so the outline comes from filling the even-odd
                    // ring built below rather than from stroking.
                    this.strokePaint = createFillPaint(color);
                    RectF rectF = new RectF(getBounds());
                    if (z) {
                        this.fillPath = StampUtils.createSignaturePath(rectF, this.padding + (this.strokeWidth / 3.0f), this.padding + (this.strokeWidth / 3.0f), 0.0f);
                        this.strokePath = StampUtils.createSignaturePath(rectF, this.padding, this.padding, this.strokeWidth);
                    } else {
                        Path path = new Path();
                        this.fillPath = path;
                        // The fill corner radius is a third of the stroke width larger than the
                        // ring's. The ring is the outer rounded rectangle minus one inset by the
                        // stroke width, with the radius reduced by the same amount; for example,
                        // padding 12 px and stroke 2 px give radii 12 and 10. If the inset leaves
                        // no area, no inner shape is added and the whole rectangle fills.
                        path.addRoundRect(rectF, this.padding + (this.strokeWidth / 3.0f), this.padding + (this.strokeWidth / 3.0f), Path.Direction.CW);
                        this.fillPath.setFillType(Path.FillType.EVEN_ODD);
                        Path path2 = new Path();
                        this.strokePath = path2;
                        path2.addRoundRect(rectF, this.padding, this.padding, Path.Direction.CW);
                        this.strokePath.setFillType(Path.FillType.EVEN_ODD);
                        RectF rectF2 = new RectF(rectF);
                        rectF2.inset(this.strokeWidth, this.strokeWidth);
                        if (rectF2.width() > 0.0f && rectF2.height() > 0.0f) {
                            this.strokePath.addRoundRect(rectF2, this.padding - this.strokeWidth, this.padding - this.strokeWidth, Path.Direction.CW);
                        }
                    }
                    // The text area starts half a stroke inside the bounds so the text stays clear
                    // of the frame.
                    rectF.inset(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f);
                    boolean z2 = this.style == StampStyle.SIGNATURE;
                    int textColor = StampUtils.getStampColor(this.stamp);
                    String text = StampUtils.getStampText(this.stamp);
                    String subtitle = this.stamp.properties.get(6001);
                    RectF rectF3 = new RectF(rectF);
                    this.textBounds = rectF3;
                    if (z2) {
                        // The signature style reserves the left fifth of the width, for example 40
                        // px of 200 px, for both title and subtitle.
                        rectF3.left += rectF.width() / 5.0f;
                    }
                    this.subtitleBounds = new RectF(rectF);
                    if (z2) {
                        this.subtitleBounds.left += rectF.width() / 5.0f;
                    }
                    if (subtitle != null) {
                        // The subtitle band is the smaller of half the height and 26 dp; for
                        // example, a height of 80 px with 26 dp at 52 px gives 40 px.
                        float min = Math.min(rectF.height() / 2.0f, this.minSubtitleHeight);
                        this.textBounds.bottom -= min;
                        RectF rectF4 = this.subtitleBounds;
                        rectF4.top = rectF4.bottom - min;
                        this.subtitleBounds.inset(this.horizontalPadding, this.smallPadding);
                        this.subtitlePaint = createTextPaint(textColor, false);
                        // The subtitle size is chosen to fit the band's width and three quarters
                        // of its height.
                        this.subtitlePaint.setTextSize(StampUtils.calculateTextSize(subtitle, this.subtitlePaint, this.subtitleBounds.width(), this.subtitleBounds.height() * 0.75f, this.displayMetrics));
                        StampUtils.fitTextBounds(subtitle, this.subtitleBounds, this.subtitlePaint);
                    }
                    this.textBounds.inset(this.horizontalPadding, this.verticalPadding);
                    String stampTypeName = this.stamp.properties.get(4000);
                    // Stamp types that have a title get the lighter typeface; others get bold.
                    boolean z3 = stampTypeName != null && new StampType(stampTypeName).getTitle() != null;
                    this.textPaint = createTextPaint(textColor, z3);
                    // The title size is fitted to the width and two thirds of the height. Only
                    // afterwards is its bottom moved just above the subtitle, so the size ignores
                    // the subtitle band.
                    this.textPaint.setTextSize(StampUtils.calculateTextSize(text, this.textPaint, this.textBounds.width(), this.textBounds.height() * 0.6666667f, this.displayMetrics));
                    if (subtitle != null) {
                        this.textBounds.bottom = this.subtitleBounds.top - this.verticalPadding;
                    }
                    StampUtils.fitTextBounds(text, this.textBounds, this.textPaint);
                } else {
                    configurePaints(StampUtils.createRejectedPath(), -8781810);
                }
            } else {
                configurePaints(StampUtils.createAcceptedPath(), -13281254);
            }
            // Requests a redraw so the rebuilt paths and paints appear.
            invalidateSelf();
        }
    }

    private Paint createFillPaint(int i) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(i);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    private Paint createTextPaint(int i, boolean z) {
        Paint paint = new Paint();
        // Typeface style 3 is Typeface.BOLD_ITALIC; the flag picks between the two shared
        // typefaces.
        paint.setTypeface(z ? lightTypeface : boldTypeface);
        paint.setColor(i);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    /**
     * Only stores the values; it neither invalidates nor rebuilds geometry.
     */
    public void setIntrinsicSize(int width, int height) {
        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
    }
}
