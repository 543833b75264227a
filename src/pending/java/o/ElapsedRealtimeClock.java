/*
 * Provides a clock based on time since boot and groups several small helpers. These are styleable
 * attribute id arrays with slot indices, paints and a path derived from one base colour, running
 * bounds for a line of flex items, a no-op TextWatcher, a wall clock and an Animator holder.
 */
package o;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.flexbox.FlexItem;

import java.util.ArrayList;
import java.util.List;

public final class ElapsedRealtimeClock implements Clock {

    @Override
    public final long now() {
        // Counts from boot, including deep sleep, and never jumps when the user or network changes
        // the wall-clock time, so differences between readings are reliable intervals.
        return SystemClock.elapsedRealtime();
    }

    // Styleable attribute ids and the indices into them
    public static final class AttrIds {
        /**
         * Holds nine ids in ascending order, matching the nine SLOT constants below; keep the
         * order sorted when adding entries.
         */
        public static final int MODERN_ATTRS[] = {
            16842948,
            16842964,
            2130968738,
            2130968996,
            2130969364,
            2130969712,
            2130969815,
            2130969844,
            2130969845
        };

        /**
         * Holds fifteen ids, also ascending, so the SLOT constants reach only its first nine
         * positions.
         */
        public static final int LEGACY_ATTRS[] = {
            16842901,
            16842904,
            16842964,
            2130968782,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969237,
            2130969769,
            2130969770,
            2130969977,
            2130969988
        };

        public static final int SLOT_0 = 0;
        public static final int SLOT_1 = 1;
        public static final int SLOT_2 = 2;
        public static final int SLOT_3 = 3;
        public static final int SLOT_4 = 4;
        public static final int SLOT_5 = 5;
        public static final int SLOT_6 = 6;
        public static final int SLOT_7 = 7;
        public static final int SLOT_8 = 8;

    }

    public static final class ColorPaints {
        /**
         * These lengths match THREE_COLORS and FOUR_COLORS, and FOUR_POSITIONS puts its first two
         * stops at 0.0.
         */
        public static final float THREE_POSITIONS[] = {0.0f, 0.5f, 1.0f};
        public static final float FOUR_POSITIONS[] = {0.0f, 0.0f, 0.5f, 1.0f};
        /**
         * These are static arrays shared by every instance and stay zero-filled until something
         * writes them.
         */
        public static final int THREE_COLORS[] = new int[3];
        public static final int FOUR_COLORS[] = new int[4];
        public final Paint fillPaint;
        public final Paint strokePaint;
        public final Path shadowPath;
        public final Paint strokePaintCopy;
        public int color;
        public int green;
        public int blue;
        public Paint shadowPaint;

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        public ColorPaints(byte b) {
            this();
        }

        private ColorPaints() {
            shadowPath = new Path();
            fillPaint = new Paint();
            setBaseColor(Color.BLACK);
            shadowPaint = new Paint();
            shadowPaint.setColor(Color.TRANSPARENT);
            strokePaint = new Paint(Paint.DITHER_FLAG);
            strokePaint.setStyle(Paint.Style.FILL);
            // The copy starts with strokePaint's dither flag and fill style, but later changes to
            // one paint do not reach the other.
            strokePaintCopy = new Paint(strokePaint);
        }

        public final void setBaseColor(int color) {
            // Three ColorBlender results come from the same input with factors 68, 20 and 0, and
            // only the first is applied to fillPaint.
            this.color = ColorBlender.blend(color, 68);
            green = ColorBlender.blend(color, 20);
            blue = ColorBlender.blend(color, 0);
            fillPaint.setColor(this.color);
        }
    }

    public static final class FlexLineBounds {
        public int firstIndex;
        public int itemCount;
        public int gap;
        public float flexGrow;
        public float flexShrink;
        public int mainSize;
        public int crossStart;
        public int crossEnd;
        public int dividerLength;
        public boolean isLast;
        public boolean isWrapped;
        public int orderIndex;
        public int lineIndex;
        /**
         * These start at the extreme int values so that the first updateBounds call replaces them;
         * if updateBounds is never called, they keep these sentinels.
         */
        public int minLeft = Integer.MAX_VALUE;
        public int minTop = Integer.MAX_VALUE;
        public int maxRight = Integer.MIN_VALUE;
        public int maxBottom = Integer.MIN_VALUE;
        public List<Integer> indices = new ArrayList<>();


        /**
         * Each bound widens by one layout-param value plus the matching argument. For example,
         * with a view left of 10, AudioAttributesImplApi21Parcelizer returning 4 and newBoundLeft
         * 2, minLeft becomes min(MAX_VALUE, 10-4-2) = 4.
         */
        public final void updateBounds(View v, int newBoundLeft, int newBoundTop, int newBoundRight, int newBoundBottom) {
            // The view's layout params must implement FlexItem, or this cast throws
            // ClassCastException.
            final FlexItem flexItem = (FlexItem) v.getLayoutParams();
            minLeft = Math.min(minLeft,
                v.getLeft() - flexItem.AudioAttributesImplApi21Parcelizer() - newBoundLeft);
            minTop = Math.min(minTop,
                v.getTop() - flexItem.AudioAttributesImplApi26Parcelizer() - newBoundTop);
            maxRight = Math.max(maxRight,
                v.getRight() + flexItem.MediaBrowserCompat$CustomActionResultReceiver() +
                    newBoundRight);
            maxBottom = Math.max(maxBottom,
                v.getBottom() + flexItem.MediaBrowserCompat$ItemReceiver() +
                    newBoundBottom);
        }
    }

    /**
     * The class is left non-final with empty bodies so that subclasses override only the callbacks
     * they need.
     */
    public static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public static final class WallClock implements Clock {
        @Override
        public final long now() {
            // Unlike the boot-based clock above, this reading jumps whenever the system time is
            // changed.
            return System.currentTimeMillis();
        }
    }

    public static final class AnimatorHolder {
        /**
         * It is null until assigned, so callers must check before use.
         */
        public Animator animator;
    }
}
