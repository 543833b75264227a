/*
 * Animates a view from its current height to a target height over one second, decelerating, by
 * writing each frame's value into its layout params.
 */
package app

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object HeightAnimator {
    @JvmStatic
    fun animateHeight(view: View, targetHeight: Int) {
        val currentHeight = view.height
        // Made visible first so a hidden view shows while it grows.
        view.visibility = View.VISIBLE
        val valueAnimator = ValueAnimator.ofInt(currentHeight, targetHeight)
        valueAnimator.addUpdateListener { animator ->
            val layoutParams = view.layoutParams
            layoutParams.height = animator.animatedValue as Int
            view.requestLayout()
        }
        valueAnimator.interpolator = DecelerateInterpolator() as TimeInterpolator
        valueAnimator.duration = 1000
        valueAnimator.start()
    }
}
