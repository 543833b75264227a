package core

/** Hands scroll events to its listeners. */
object ScrollDispatcher {
    fun interface Listener {
        fun onScroll(scroll: ScrollEvent)
    }
}

/** One scroll: how far the content moved. */
class ScrollEvent(val dx: Int, val dy: Int)

object ScrollRouting {
    /** Passes the scroll to both listeners, the first one first. */
    fun route(first: ScrollDispatcher.Listener?, second: ScrollDispatcher.Listener?, scroll: ScrollEvent) {
        first?.onScroll(scroll)
        second?.onScroll(scroll)
    }
}
