/*
 * Computes start delays for visibility transitions so that views move in a wave that starts at one
 * side of the scene root. getStartDelay reads the view centre stored under the
 * visibilityPropagation center key. It measures that centre's distance from the chosen side, adds
 * its offset from the epicenter along the other axis, and divides the sum by the scene width or
 * height. That fraction scales the transition duration divided by propagationSpeed. Appearing
 * views get positive delays and disappearing views negative ones.
 */
package o;

import androidx.core.view.ViewCompat;
import androidx.transition.TransitionValues;
import androidx.transition.Transition;
import androidx.transition.VisibilityPropagation;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public final class CenterPropagation extends VisibilityPropagation {
   /**
    * Divisor on every delay, so larger values shrink all delays in proportion. With the default 3
    * and a 300 ms duration, a view at the far edge (fraction 1) gets 100 ms.
    */
   private float propagationSpeed = 3.0F;
   /** The side delays are measured from: LEFT, RIGHT, TOP, BOTTOM, START or END. */
   int gravity = Gravity.BOTTOM;

   @Override
   public final long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
      TransitionValues positionValues = startValues;
      // Nothing was captured for either state, so the view gets no delay.
      if (startValues == null && endValues == null) {
         return 0L;
      }

      Transition.EpicenterCallback callback = transition.getEpicenterCallback();
      Rect epicenter;
      if (callback == null) {
         epicenter = null;
      } else {
         epicenter = callback.onGetEpicenter(transition);
      }

      // -1 is the fallback coordinate when no centre was captured.
      int viewCenterY = -1;
      int directionMultiplier;
      if (endValues != null) {
         // Defaults to GONE when there are no start values. Any start other than VISIBLE
         // counts as appearing, which uses end positions and a positive delay; disappearing views
         // get a negative one.
         int visibility = View.GONE;
         if (startValues != null) {
            Integer startVisibility = (Integer) startValues.values.get("android:visibilityPropagation:visibility");
            if (startVisibility != null) {
               visibility = startVisibility.intValue();
            }
         }

         if (visibility != View.VISIBLE) {
            positionValues = endValues;
            directionMultiplier = 1;
         } else {
            directionMultiplier = -1;
         }
      } else {
         // Only start values exist, so the view is disappearing: its start position is used and
         // the delay is negative.
         directionMultiplier = -1;
      }

      int viewCenterX;
      int[] center;
      if (positionValues != null && (center = (int[]) positionValues.values.get("android:visibilityPropagation:center")) != null) {
         viewCenterX = center[0];
      } else {
         viewCenterX = -1;
      }

      if (positionValues != null) {
         int[] centerValue = (int[]) positionValues.values.get("android:visibilityPropagation:center");
         if (centerValue != null) {
            viewCenterY = centerValue[1];
         }
      }

      // Scene root bounds on screen, shifted by its translation.
      int[] location = new int[2];
      sceneRoot.getLocationOnScreen(location);
      int left = location[0] + Math.round(sceneRoot.getTranslationX());
      int top = location[1] + Math.round(sceneRoot.getTranslationY());
      int right = sceneRoot.getWidth() + left;
      int bottom = sceneRoot.getHeight() + top;
      int epicenterX;
      int epicenterY;
      // With no epicenter callback or rect, the centre of the scene root bounds is used instead.
      if (epicenter != null) {
         epicenterX = epicenter.centerX();
         epicenterY = epicenter.centerY();
      } else {
         epicenterX = (left + right) / 2;
         epicenterY = (top + bottom) / 2;
      }

      // Resolve START/END into RIGHT/LEFT according to the layout direction.
      int side = this.gravity;
      if (side == Gravity.START) {
         // In RTL, START becomes RIGHT; END is mirrored the same way.
         if (ViewCompat.getLayoutDirection(sceneRoot) == View.LAYOUT_DIRECTION_RTL) {
            side = Gravity.RIGHT;
         } else {
            side = Gravity.LEFT;
         }
      } else if (side == Gravity.END) {
         if (ViewCompat.getLayoutDirection(sceneRoot) != View.LAYOUT_DIRECTION_RTL) {
            side = Gravity.RIGHT;
         } else {
            side = Gravity.LEFT;
         }
      }

      // Example: BOTTOM gravity, root top 0 and height 1000, view centre (500, 800), epicenter X
      // 500. Distance is 800 + 0, the fraction is 0.8, and with a 300 ms duration, multiplier 1
      // and speed 3 the delay is round(100 * 0.8) = 80 ms.
      float distance;
      switch (side) {
         case Gravity.LEFT:
            distance = right - viewCenterX + Math.abs(epicenterY - viewCenterY);
            break;
         case Gravity.RIGHT:
            distance = viewCenterX - left + Math.abs(epicenterY - viewCenterY);
            break;
         case Gravity.TOP:
            distance = bottom - viewCenterY + Math.abs(epicenterX - viewCenterX);
            break;
         case Gravity.BOTTOM:
            distance = viewCenterY - top + Math.abs(epicenterX - viewCenterX);
            break;
         // Any other gravity gives distance 0, and so a zero delay.
         default:
            distance = 0;
      }

      int maxDistance;
      // This switches on the unresolved gravity, so START and END still divide by the width.
      switch (this.gravity) {
         case Gravity.LEFT:
         case Gravity.RIGHT:
         case Gravity.START:
         case Gravity.END:
            maxDistance = sceneRoot.getWidth();
            break;
         default:
            maxDistance = sceneRoot.getHeight();
      }

      float fraction = distance / maxDistance;
      long duration = transition.getDuration();
      // A negative duration means none was set, and 300 ms is used in its place.
      return Math.round((duration < 0L ? 300L : duration) * directionMultiplier / this.propagationSpeed * fraction);
   }
}
