/*
 * Once an image has loaded, starts or clears a spin on its view depending on a status string, then
 * makes the view visible.
 */
package app

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

class RotatingImageListener internal constructor(private val status: String, private val imageView: ImageView) : ImageLoader.LoadingListener() {

    override fun onLoadingComplete(resource: Drawable?) {
        // Only the text true, in any letter case, enables the spin.
        if (status.equals("true", ignoreCase = true)) {
            // Rotates about the view's centre, one turn every 1000 ms at constant speed, repeating
            // until cleared.
            val rotate = RotateAnimation(0F, 359F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
            rotate.duration = 1000
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = Animation.INFINITE
            imageView.startAnimation(rotate)
        } else {
            imageView.animation = null
        }
        imageView.visibility = View.VISIBLE
    }
}
