package common

import android.view.View

/**
 * Hides a loadingView of a [LoadingHolder] when ran.
 */
class HideLoadingViewRunnable(private val holder: LoadingHolder) : Runnable {

    override fun run() {
        // GONE also frees the view's layout space, unlike INVISIBLE.
        holder.loadingView.visibility = View.GONE
    }
}
