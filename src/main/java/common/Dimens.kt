package common

import o.App

/** Density-independent sizes in pixels of this device. */
object Dimens {
    @JvmStatic
    fun dp(dp: Float): Float = dp * App.context.resources.displayMetrics.density

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp(dp)
}
