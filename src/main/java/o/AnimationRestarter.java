/*
 * A Runnable that walks the indicator's direct children, resets and restarts each attached
 * animation, and then invalidates the indicator so the restarted frames are drawn.
 */
package o;

import android.view.View;
import android.view.animation.Animation;

/** Plays the focus indicator's animations again from their start (after a focus result). */
final class AnimationRestarter implements Runnable {
    private final FocusIndicatorView indicator;

    AnimationRestarter(FocusIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View child = indicator.getChildAt(i);
            Animation animation = child.getAnimation();
            // Children with no attached animation are skipped, not given one.
            if (animation != null) {
                animation.reset();
                animation.start();
            }
        }
        indicator.invalidate();
    }
}
