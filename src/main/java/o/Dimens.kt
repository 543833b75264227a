package o

/** Sizes in pixels of the screen. */
object Dimens {
    /** [dp] density-independent pixels in whole pixels, rounded. */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * App.context.resources.displayMetrics.density + 0.5f).toInt()
}
