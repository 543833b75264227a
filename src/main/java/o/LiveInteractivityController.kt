package o

import com.prirero.android.domain.data.model.PrireRoEvent

/** Live app scripts of events: run at once for the active event, else kept until their event becomes active. */
class LiveInteractivityController {
    private val listeners = HashMap<String, OnEventActiveListener>()

    interface OnEventActiveListener {
        fun onEventActive(event: PrireRoEvent)
    }

    /** Whether the event of this eid/pid is the active one (its live script can run now). */
    fun check(eid: String, pid: String): Boolean = ServiceLocator.sessions().isActive(eid, pid)

    /** [listener] runs once, when [event] is next activated. */
    fun setOnEventActiveListener(event: PrireRoEvent, listener: OnEventActiveListener) {
        synchronized(listeners) { listeners[event.appEIDPID] = listener }
    }

    /** Called as an event is activated. */
    fun eventActivated(event: PrireRoEvent) {
        synchronized(listeners) { listeners.remove(event.appEIDPID) }?.onEventActive(event)
    }
}
