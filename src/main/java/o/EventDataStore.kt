package o

/** The loaded event's data as the screens read it; refreshed once an event load completes. */
class EventDataStore private constructor() {

    /** Tells the screens that the event's data were loaded anew. */
    fun refresh() = EventDataUpdater.sendUpdate()

    companion object {
        private val INSTANCE = lazy { EventDataStore() }

        @JvmStatic
        fun lazyInstance(): Lazy<EventDataStore> = INSTANCE
    }
}
