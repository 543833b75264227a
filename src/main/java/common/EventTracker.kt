package common

/** Tracks the classes that loaded legal requirements, as "legal_requirement_evt" analytics entries. */
class EventTracker {
    private val tracked = ArrayList<String>()

    fun track(callerContext: CallerContext) {
        synchronized(tracked) { tracked.add(callerContext.className) }
        AppLog.info("legal_requirement_evt from ${callerContext.className}")
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance() = instance

        /** Only calls made from a named class are tracked. */
        @JvmStatic
        fun shouldTrack(callerContext: CallerContext) = callerContext.className.isNotEmpty()
    }
}
