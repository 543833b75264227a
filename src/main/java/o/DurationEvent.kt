package o

/** An event whose properties carry how long, in whole seconds, it lasted (see AnalyticsRouter.begin). */
open class DurationEvent(name: String) : AnalyticsEvent(name) {
    init {
        properties = DurationProperty()
    }
}

/** A duration event held until the next one begins (AnalyticsRouter.pendingEvent). */
typealias DeferredEvent = DurationEvent
