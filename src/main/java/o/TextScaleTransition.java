/*
 * Animates a TextView's scale across scene changes. The start and end scaleX values are recorded
 * under one key, and createAnimator returns a ValueAnimator driving ScaleUpdateListener only when
 * they differ.
 */
package o;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public final class TextScaleTransition extends Transition {
    @Override
    public final void captureStartValues(TransitionValues captured) {
        captureValues(captured);
    }

    @Override
    public final void captureEndValues(TransitionValues captured) {
        captureValues(captured);
    }

    private static void captureValues(TransitionValues captured) {
        // Views that are not TextViews record nothing, and only scaleX is stored; the animator
        // later applies that value to both axes.
        if (captured.view instanceof TextView) {
            captured.values.put("android:textscale:scale", Float.valueOf(((TextView) captured.view).getScaleX()));
        }
    }

    @Override
    public final Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        float f;
        ValueAnimator valueAnimator = null;
        // Returns no animator if either side is missing or either view is not a TextView.
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
            return null;
        }
        TextView textView = (TextView) endValues.view;
        Map<String, Object> map = startValues.values;
        Map<String, Object> map2 = endValues.values;
        // A missing recorded scale defaults to 1.0.
        if (map.get("android:textscale:scale") != null) {
            f = ((Float) map.get("android:textscale:scale")).floatValue();
        } else {
            f = 1.0f;
        }
        float floatValue = map2.get("android:textscale:scale") != null ? ((Float) map2.get("android:textscale:scale")).floatValue() : 1.0f;
        // Equal scales, such as 1.0 to 1.0, yield null so no animation runs; 0.8 to 1.0 animates
        // the end view.
        if (f != floatValue) {
            valueAnimator = ValueAnimator.ofFloat(f, floatValue);
            valueAnimator.addUpdateListener(new ScaleUpdateListener(textView));
        }
        return valueAnimator;
    }
}
