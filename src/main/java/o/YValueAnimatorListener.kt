/*
 * Sets the view's y to each animated value, which must be a Float, then requests layout.
 */
package o

import android.animation.ValueAnimator
import android.view.View

class YValueAnimatorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.y = animation.animatedValue as Float
        view.requestLayout()
    }
}
