/*
 * Copies each animated float onto both the X and Y scale of a TextView; for example, 0.8 shrinks
 * it uniformly to 80 percent.
 */
package o;

import android.animation.ValueAnimator;
import android.widget.TextView;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private TextView view;

    ScaleUpdateListener(TextView textView) {
        this.view = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.setScaleX(floatValue);
        this.view.setScaleY(floatValue);
    }
}
