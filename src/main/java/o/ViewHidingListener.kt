/*
 * Sets the given view to GONE when an animation it listens to ends.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ViewHidingListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
    }
}
