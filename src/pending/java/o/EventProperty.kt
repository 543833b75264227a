/*
 * Base for analytics event properties. Each instance fills eventId, participantId and brand from
 * the active event and the app config during construction, and reports the fixed environment
 * android. ScrollListener keeps a name, value, timestamp and view, and passes them with each new
 * scroll state to ScrollActions.applyEntry.
 */
package o

open class EventProperty : EventAttributes {
    override lateinit var eventId: String
    override lateinit var participantId: String
    override lateinit var brand: String
    override val environment = "android"

    class ScrollListener private constructor(): ScrollStateDispatcher.Listener {
        private var name: String? = null
        private var value: String? = null
        private var timestamp: Long = 0
        private var view: TargetView? = null

        constructor(name: String?, value: String?, timestamp: Long, view: TargetView?) : this() {
            this.name = name
            this.value = value
            this.timestamp = timestamp
            this.view = view
        }

        override fun onScrollStateChanged(scroll: ScrollState?) {
            ScrollActions.applyEntry(name, value, timestamp, view, scroll)
        }
    }

    /**
     * With no active event, both IDs become empty strings. An exception is logged and swallowed,
     * and any property not yet set then becomes an empty string.
     */
    init {
        try {
            // activeEvent is fetched anew for each read, so the null check and the eid read go
            // through separate repository calls.
            this.eventId = if(AppServices.eventRepository().activeEvent != null) AppServices.eventRepository().activeEvent.eid else ""
            // The participant ID is mixPanelPID unless that is empty, in which case pid is used.
            this.participantId = if(AppServices.eventRepository().activeEvent != null) AppServices.eventRepository().activeEvent.mixPanelPID.ifEmpty { AppServices.eventRepository().activeEvent.pid } else ""
            this.brand = AppConfig.shared.current().brand()
        } catch (e: Exception){
            AppLog.error("EventProperty constructor: $e")
            if (!this::eventId.isInitialized) this.eventId = ""
            if (!this::participantId.isInitialized) this.participantId = ""
            if (!this::brand.isInitialized) this.brand = ""
        }
    }
}
