package common

import app.LegalRequirementEvent

/** Tracks the classes that loaded legal requirements, as "legal_requirement_evt" analytics events. */
class EventTracker {
    private val tracked = ArrayList<LegalRequirementEvent>()

    fun track(callerContext: CallerContext) {
        val event = LegalRequirementEvent(callerContext.className)
        synchronized(tracked) { tracked.add(event) }
        AppLog.info("${event.name} from ${callerContext.className}")
    }

    /** The events tracked so far, oldest first. */
    fun trackedEvents(): List<LegalRequirementEvent> = synchronized(tracked) { ArrayList(tracked) }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance() = instance

        /** Only calls made from a named class are tracked. */
        @JvmStatic
        fun shouldTrack(callerContext: CallerContext) = callerContext.className.isNotEmpty()
    }
}
