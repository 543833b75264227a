/*
 * Holds animators keyed by view state sets, along with the last matched entry and the animator
 * currently playing.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class StateAnimators {
    public final ArrayList<Entry> entries = new ArrayList<>();
    public Entry lastMatch = null;
    public ValueAnimator runningAnimator = null;
    public final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animator) {
            // Clears the running animator only if the one ending is still current, so an earlier
            // animator that a newer one replaced cannot clear it.
            if (StateAnimators.this.runningAnimator == animator) {
                StateAnimators.this.runningAnimator = null;
            }
        }
    };

    public static final class Entry {
        public final int[] stateSet;
        public final ValueAnimator animator;

        public Entry(int[] stateSet, ValueAnimator valueAnimator) {
            this.stateSet = stateSet;
            this.animator = valueAnimator;
        }
    }
}
