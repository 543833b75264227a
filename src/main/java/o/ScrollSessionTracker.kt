package o

import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicReference

/**
 * Follows the scrolling of a list: a session lasts from the first move of a scroll until the list
 * settles. Stopping the active session stops the list where it is.
 */
class ScrollSessionTracker {
    val activeSession = AtomicReference<Session?>()
    private var recycler: RecyclerView? = null

    val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                activeSession.set(null)
            } else if (activeSession.get() == null) {
                activeSession.set(Session(recyclerView))
            }
        }
    }

    /** Follows the given list from now on; a session still running on a former list is stopped. */
    fun attach(recyclerView: RecyclerView) {
        if (recycler !== recyclerView) {
            activeSession.getAndSet(null)?.stop()
        }
        recycler = recyclerView
    }

    class Session(private val recyclerView: RecyclerView) {
        fun stop() {
            recyclerView.stopScroll()
        }
    }
}
