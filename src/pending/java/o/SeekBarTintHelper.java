/*
 * Extends progress bar tinting with a seek bar's thumb and tick mark. It reads them from layout
 * attributes and keeps the tick mark's callback, layout direction and drawable state in step with
 * the seek bar. It also applies an optional tint list and mode, and paints evenly spaced tick
 * marks across the track. State changes, jump requests and drawing reach the tick mark only
 * through drawableStateChanged, jumpToCurrentState and drawTickMarks.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.graphics.drawable.DrawableCompat;

class SeekBarTintHelper extends ProgressBarTintHelper {
    private Drawable tickMark;
    private ColorStateList tintList = null;
    private PorterDuff.Mode tintMode = null;
    /**
     * The has flags record that an attribute was present, so a tint list that resolves to null
     * still counts as set and is applied.
     */
    private boolean hasTintList = false;
    private boolean hasTintMode = false;
    private final SeekBar seekBar;

    SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    void loadFromAttributes(AttributeSet attributeSet, int i) {
        super.loadFromAttributes(attributeSet, i);
        Context context = this.seekBar.getContext();
        int[] attrs = TintResources.Styleable.SeekBar;
        TintResources.TintedAttributes attributes = new TintResources.TintedAttributes(context, context.obtainStyledAttributes(attributeSet, attrs, i, 0));
        SeekBar seekBar = this.seekBar;
        LayoutDirectionHelper.saveAttributeData(seekBar, seekBar.getContext(), TintResources.Styleable.SeekBar, attributeSet, attributes.typedArray, i, 0);
        Drawable thumb = attributes.getDrawable(TintResources.Styleable.SeekBar_thumb);
        if (thumb != null) {
            this.seekBar.setThumb(thumb);
        }
        // The tick mark is set before the tint attributes are read, so its own tint pass sees no
        // flags; the applyTickMarkTint call after recycling tints it once they are known.
        setTickMark(attributes.getKnownDrawable(TintResources.Styleable.SeekBar_tickMark));
        if (attributes.typedArray.hasValue(TintResources.Styleable.SeekBar_tickMarkTintMode)) {
            this.tintMode = TintModeParser.parse(attributes.typedArray.getInt(TintResources.Styleable.SeekBar_tickMarkTintMode, -1), this.tintMode);
            this.hasTintMode = true;
        }
        if (attributes.typedArray.hasValue(TintResources.Styleable.SeekBar_tickMarkTint)) {
            this.tintList = attributes.getColorStateList(TintResources.Styleable.SeekBar_tickMarkTint);
            this.hasTintList = true;
        }
        // Recycled only after every attribute is read, because a typed array cannot be used after
        // recycling.
        attributes.typedArray.recycle();
        applyTickMarkTint();
    }

    /**
     * Detaches the old drawable's callback so it stops invalidating the seek bar, then adopts the
     * new one with the seek bar's layout direction and current state. A null just clears the
     * field, and the seek bar is invalidated in both cases.
     */
    void setTickMark(Drawable drawable) {
        Drawable drawable2 = this.tickMark;
        if (drawable2 != null) {
            drawable2.setCallback(null);
        }
        this.tickMark = drawable;
        if (drawable != null) {
            drawable.setCallback(this.seekBar);
            DrawableCompat.setLayoutDirection(drawable, LayoutDirectionHelper.getLayoutDirection(this.seekBar));
            if (drawable.isStateful()) {
                drawable.setState(this.seekBar.getDrawableState());
            }
            applyTickMarkTint();
        }
        this.seekBar.invalidate();
    }

    private void applyTickMarkTint() {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            if (this.hasTintList || this.hasTintMode) {
                // Mutating first keeps the tint from spreading through shared constant state to
                // other users of the drawable. The wrapped copy replaces the field so later draws
                // use it.
                Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
                this.tickMark = wrapped;
                if (this.hasTintList) {
                    DrawableCompat.setTintList(wrapped, this.tintList);
                }
                if (this.hasTintMode) {
                    DrawableCompat.setTintMode(this.tickMark, this.tintMode);
                }
                // The wrapped drawable is a new object, so the current state is pushed to it
                // again.
                if (this.tickMark.isStateful()) {
                    this.tickMark.setState(this.seekBar.getDrawableState());
                }
            }
        }
    }

    void jumpToCurrentState() {
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    void drawableStateChanged() {
        Drawable drawable = this.tickMark;
        // Invalidates only when setState reports that the drawable's appearance changed.
        if (drawable != null && drawable.isStateful() && drawable.setState(this.seekBar.getDrawableState())) {
            this.seekBar.invalidateDrawable(drawable);
        }
    }

    void drawTickMarks(Canvas canvas) {
        if (this.tickMark != null) {
            int max = this.seekBar.getMax();
            // A maximum of 1 or less draws no ticks at all.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int i = 1;
                // Half sizes center the drawable on the origin: a width of 8 and height of 4 give
                // bounds of -4, -2, 4, 2. A negative intrinsic size falls back to 1, which gives a
                // 2-pixel span.
                int i2 = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                if (intrinsicHeight >= 0) {
                    i = intrinsicHeight / 2;
                }
                this.tickMark.setBounds(-i2, -i, i2, i);
                float width = (this.seekBar.getWidth() - this.seekBar.getPaddingLeft()) - this.seekBar.getPaddingRight();
                // Example: a width of 300 after padding and a maximum of 10 give a step of 30, so
                // 11 ticks land at 0, 30, and so on up to 300.
                float f = width / max;
                int save = canvas.save();
                // Moves the origin to the track's left edge at the vertical middle, so each tick
                // is centered on the track.
                canvas.translate(this.seekBar.getPaddingLeft(), this.seekBar.getHeight() / 2);
                for (int i3 = 0; i3 <= max; i3++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(f, 0.0f);
                }
                // Undoes every translation made by the loop.
                canvas.restoreToCount(save);
            }
        }
    }
}
