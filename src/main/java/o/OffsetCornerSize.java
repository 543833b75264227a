/*
 * Wraps a Material CornerSize and adds a fixed adjustment to the size it computes, never going
 * below zero. Wrapping another OffsetCornerSize collapses the chain into one wrapper with summed
 * adjustments. Because of that, equals and hashCode compare the innermost size together with the
 * total offset.
 */
package o;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class OffsetCornerSize implements CornerSize {
   private final CornerSize cornerSize;
   private final float adjustment;

   public OffsetCornerSize(float adjustment, CornerSize cornerSize) {
      // Nested offsets are flattened into a single adjustment.
      while (cornerSize instanceof OffsetCornerSize) {
         adjustment += ((OffsetCornerSize) cornerSize).adjustment;
         cornerSize = ((OffsetCornerSize) cornerSize).cornerSize;
      }

      this.cornerSize = cornerSize;
      this.adjustment = adjustment;
   }

   @Override
   public final float getCornerSize(RectF bounds) {
      // Example: an inner size of 4 with adjustment -6 yields 0, not -2.
      return Math.max(0.0F, this.cornerSize.getCornerSize(bounds) + this.adjustment);
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this == other) {
         return true;
      } else if (!(other instanceof OffsetCornerSize)) {
         return false;
      } else {
         OffsetCornerSize that = (OffsetCornerSize) other;
         if (!this.cornerSize.equals(that.cornerSize) || this.adjustment != that.adjustment) {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      Object[] values = new Object[]{this.cornerSize, Float.valueOf(this.adjustment)};
      return Arrays.hashCode(values);
   }
}
