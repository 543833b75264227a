package o

/** Converts density-independent pixels with the app's display density. */
object DimenUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * App.context.resources.displayMetrics.density
}
