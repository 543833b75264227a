/*
 * Combines up to two icons into one Drawable, each loaded from a resource only when its show flag
 * is set. When both exist, the start icon sits at its intrinsic size at the top-left of the
 * bounds. The end icon then sits at half its intrinsic size in the bottom-right corner, and a lone
 * icon fills the bounds. Tint, tint list, tint mode and color filter are forwarded to whichever
 * icons exist, and each icon can be dimmed on its own.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class UndoRedoMenu extends Drawable {
    /**
     * Null when its show flag was false or the resource could not be loaded; every method checks
     * for null before using it.
     */
    private Drawable startDrawable;
    private Drawable endDrawable;

    public UndoRedoMenu(Context context, boolean showStart, boolean showEnd, int startDrawableRes, int endDrawableRes) {
        if (showStart) {
            Drawable drawable = AppCompatResources.getDrawable(context, startDrawableRes);
            if (drawable != null) {
                // mutate() gives this instance its own drawable state, so the alpha and tint set
                // here do not change other drawables loaded from the same resource.
                this.startDrawable = drawable.mutate();
            }
        }

        if (showEnd) {
            Drawable drawable = AppCompatResources.getDrawable(context, endDrawableRes);
            if (drawable != null) {
                this.endDrawable = drawable.mutate();
            }
        }

    }

    /**
     * Dims the start icon to alpha 128 when disabled and restores full opacity (255) when enabled;
     * it does nothing if there is no start icon.
     */
    public void setStartAlpha(boolean enabled) {
        if (this.startDrawable != null) {
            this.startDrawable.setAlpha(enabled ? 255 : 128);
            this.invalidateSelf();
        }

    }

    /**
     * Same as setStartAlpha, but for the end icon.
     */
    public void endAlpha(boolean enabled) {
        if (this.endDrawable != null) {
            this.endDrawable.setAlpha(enabled ? 255 : 128);
            this.invalidateSelf();
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // The start icon is drawn first, so when both are shown the end icon overlaps it in the
        // corner.
        if (this.startDrawable != null) {
            this.startDrawable.draw(canvas);
        }

        if (this.endDrawable != null) {
            this.endDrawable.draw(canvas);
        }

    }

    @Override
    public int getIntrinsicHeight() {
        // With both icons the height is the start's plus a quarter of the end's, e.g. two 24 px
        // icons give 24 + 6 = 30. Without a start icon it falls back to the end icon alone, then
        // to the base class when neither exists.
        if (this.startDrawable != null) {
            return this.startDrawable.getIntrinsicHeight() + (this.endDrawable != null ? this.endDrawable.getIntrinsicHeight() / 4 : 0);
        } else {
            return this.endDrawable != null ? this.endDrawable.getIntrinsicHeight() : super.getIntrinsicHeight();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Same rule as the height: the start width plus a quarter of the end width.
        if (this.startDrawable != null) {
            return this.startDrawable.getIntrinsicWidth() + (this.endDrawable != null ? this.endDrawable.getIntrinsicWidth() / 4 : 0);
        } else {
            return this.endDrawable != null ? this.endDrawable.getIntrinsicWidth() : super.getIntrinsicWidth();
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        int endRight = right;
        int endBottom = bottom;
        // When both exist, the start icon keeps its intrinsic size anchored at left/top instead of
        // being stretched to the bounds.
        if (this.startDrawable != null && this.endDrawable != null) {
            // The end drawable is drawn at half size in the bottom-right corner.
            this.startDrawable.setBounds(left, top, this.startDrawable.getIntrinsicWidth() + left, this.startDrawable.getIntrinsicHeight() + top);
            // With bounds 0..30 and a 24 px end icon, it spans 30 - 12 = 18 up to 30 on each axis.
            this.endDrawable.setBounds(right - this.endDrawable.getIntrinsicWidth() / 2, bottom - this.endDrawable.getIntrinsicHeight() / 2, endRight, endBottom);
        } else if (this.startDrawable != null) {
            // A single icon is stretched to the full bounds.
            this.startDrawable.setBounds(left, top, right, bottom);
        } else if (this.endDrawable != null) {
            this.endDrawable.setBounds(left, top, right, bottom);
        }

    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.startDrawable != null) {
            this.startDrawable.setColorFilter(colorFilter);
        }

        if (this.endDrawable != null) {
            this.endDrawable.setColorFilter(colorFilter);
        }

    }

    @Override
    public void setTint(int color) {
        if (this.startDrawable != null) {
            this.startDrawable.setTint(color);
        }

        if (this.endDrawable != null) {
            this.endDrawable.setTint(color);
        }

    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (this.startDrawable != null) {
            this.startDrawable.setTintList(tint);
        }

        if (this.endDrawable != null) {
            this.endDrawable.setTintList(tint);
        }

    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        if (this.startDrawable != null) {
            this.startDrawable.setTintMode(tintMode);
        }

        if (this.endDrawable != null) {
            this.endDrawable.setTintMode(tintMode);
        }

    }

    @Override
    public int getOpacity() {
        // Translucent, since the icons can be partly transparent or dimmed to alpha 128.
        return PixelFormat.TRANSLUCENT;
    }
}
