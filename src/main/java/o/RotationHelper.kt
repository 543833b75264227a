/*
 * Groups rotation utilities: a sensor listener that snaps raw device orientation to quarter turns
 * and reports only changes, conversions from degrees and from display Surface constants, and a
 * scale animation that shows or hides a view.
 */
package o

import android.content.Context
import android.hardware.SensorManager
import android.media.ExifInterface
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object RotationHelper {
    /**
     * Subclasses implement onRotationChanged and must enable the listener themselves; readings
     * arrive at the normal sensor rate.
     */
    abstract class OrientationListener(context: Context) : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
        var rotation = 0
        /**
         * Last reported quarter turn. Because it starts at 0, the first reading that rounds to 0
         * triggers no callback.
         */
        var roundedOrientation = 0

        override fun onOrientationChanged(orientation: Int) {
            // Unknown readings are skipped and leave the stored rounded value as it was.
            if (orientation == ORIENTATION_UNKNOWN) return
            // A callback fires only when the rounded value changes. Readings of 40 then 44 both
            // round to 0 and do nothing; 50 rounds to 90 and calls onRotationChanged(90).
            when (roundOrientation(orientation)) {
                roundedOrientation -> return
                else -> {
                    roundedOrientation = roundOrientation(orientation)
                    onRotationChanged(roundedOrientation)
                }
            }
        }

        abstract fun onRotationChanged(rotation: Int)

        /**
         * Each bucket spans 90 degrees centered on its result, and 316 to 359 wraps together with
         * 0 to 45 into 0.
         */
        private fun roundOrientation(orientation: Int): Int {
            return when {
                orientation in 46..135 -> 90
                orientation in 136..225 -> 180
                orientation in 226..315 -> 270
                else -> 0
            }
        }
    }

    @JvmStatic
    fun degreesToExifOrientation(degrees: Int): Int {
        // Adding 360 before the modulo maps inputs down to -360 into range, so -90 becomes 270. A
        // value such as 45 matches no branch and throws.
        val d = (degrees + 360) % 360
        return when (d) {
            0 -> ExifInterface.ORIENTATION_NORMAL
            90 -> ExifInterface.ORIENTATION_ROTATE_90
            180 -> ExifInterface.ORIENTATION_ROTATE_180
            270 -> ExifInterface.ORIENTATION_ROTATE_270
            else -> throw RuntimeException("The peasant broke physics as we all know it. ($d) is not a valid degree")
        }
    }

    /**
     * Scales about the view's center, from 0 to 1 when showing and from 1 to 0 otherwise, over 300
     * ms. The visibility is applied only when the animation ends, so it takes effect only once the
     * animation is started and finishes.
     */
    @JvmStatic
    fun scaleVisibilityAnimation(view: View, visibility: Int): Animation = ScaleAnimation(
        if (visibility == View.VISIBLE) 0f else 1f,
        if (visibility == View.VISIBLE) 1f else 0f,
        if (visibility == View.VISIBLE) 0f else 1f,
        if (visibility == View.VISIBLE) 1f else 0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    view.visibility = visibility
                }
            })
    }

    @JvmStatic
    fun surfaceToDegrees(surfaceRotation: Int) = when (surfaceRotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
}
