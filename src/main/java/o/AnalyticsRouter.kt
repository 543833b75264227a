/*
 * Routes analytics events to handlers through one shared instance. start registers and initializes
 * the handlers, track checks an event and the active user's do-not-track flag, and dispatch then
 * sends the event to each handler. flush flushes the handlers and then drops them. begin pairs
 * calls by the event's hash code: the first call starts a timer and the second dispatches the
 * event with its elapsed seconds. eventsById holds the events whose timing is still open.
 */
package o

import android.content.Context
import android.util.SparseArray
import com.prirero.android.utils.analytics.events.NavEvent as DeferredEvent
import com.prirero.android.utils.analytics.events.NavEvent as DurationEvent
import com.prirero.android.utils.analytics.properties.NavProperty as DurationProperty
import common.AnalyticsEvent as AnalyticEvent
import common.AnalyticsEvent as TrackableEvent
import common.Logger as AppLogger
import o.EventSession as ActiveEventHolder

class AnalyticsRouter private constructor() {
    var pendingEvent: DeferredEvent? = null
    val eventsById: SparseArray<TrackableEvent> = SparseArray()

    private var enabled: Boolean = false
    private val handlers: ArrayList<AnalyticsHandler> = ArrayList()
    private val defaultHandler: DefaultAnalyticsHandler = DefaultAnalyticsHandler()

    /**
     * Returns false for a null context. Otherwise the result is true only if every handler's
     * initialize returns true; once one fails, the && skips initialize on the handlers after it.
     */
    fun start(context: Context?): Boolean {
        return context?.let { ctx ->
            enabled = true

            if (!handlers.contains(defaultHandler)) {
                handlers.add(defaultHandler)
            }

            handlers.forEach { handler ->
                enabled = enabled && handler.initialize(ctx)
            }

            enabled
        } ?: false
    }

    /**
     * The result turns false at the first failed flush, and the && then skips the handlers after
     * it. Clearing the list means dispatch reaches no handler until start runs again.
     */
    fun flush(): Boolean {
        var flushed = true
        handlers.forEach {
            flushed = flushed && it.flush()
        }

        handlers.clear()
        return flushed
    }

    fun track(event: AnalyticEvent?): Boolean {
        if (isValid(event) && !isDoNotTrack) {
            dispatch(event!!)
            return true
        }
        return false
    }

    /**
     * Toggles on the event's hash code. An unseen hash stores the event and starts a timer keyed
     * by that hash; a seen hash removes it and dispatches it with the whole seconds elapsed, so
     * 4500 ms gives 4. Under one second gives 0, and the event is then dropped without dispatch.
     */
    fun begin(event: DurationEvent) {
        val key = event.hashCode()
        if (eventsById.indexOfKey(key) < 0) {
            // Dispatch the pending event before a new one is tracked
            pendingEvent?.let {
                // The pending event follows the same rule: it is sent only if it has properties
                // and a nonzero duration, and it is cleared either way.
                val seconds = EventTimer.elapsedMillis(it.hashCode().toString()) / 1000

                if (null != it.properties && 0L != seconds) {
                    (it.properties as DurationProperty).duration = seconds
                    dispatch(it)
                }
                pendingEvent = null
            }

            eventsById.put(key, event)
            EventTimer.start(key.toString())
        } else {
            val previousEvent = eventsById.get(key) as DurationEvent
            eventsById.delete(key)
            val seconds = EventTimer.elapsedMillis(previousEvent.hashCode().toString()) / 1000
            if (null != previousEvent.properties && 0L != seconds) {
                (previousEvent.properties as DurationProperty).duration = seconds
                dispatch(previousEvent)
            }

        }
    }

    fun dispatch(event: AnalyticEvent) {
        handlers.forEach {
            it.handle(event)
        }
    }

    companion object {
        private val instance: AnalyticsRouter = AnalyticsRouter()
        fun getInstance(): AnalyticsRouter = instance

        @JvmStatic
        fun isValid(event: AnalyticEvent?): Boolean {
            return event?.let {
                if (it.name.isEmpty()) {
                    AppLogger.log("AnalyticEvent Name is empty")
                    return false
                }
                return true
            } ?: run {
                AppLogger.log("AnalyticEvent is NULL")
                return false;
            }
        }

        /**
         * True only when an active event exists and its user has doNotTrack set.
         */
        private val isDoNotTrack: Boolean
            private get() =  if (ActiveEventHolder.getInstance().activeEvent != null) {
                (ActiveEventHolder.getInstance().activeEvent
                    ?: throw UninitializedPropertyAccessException("lateinit property activeEvent has not been initialized"))
                    .user.doNotTrack
             } else false
    }
}
