package o

import android.content.Context
import common.AnalyticsEvent

/** One destination of the events AnalyticsRouter dispatches. */
interface AnalyticsHandler {
    /** Prepares the handler; false when it can't take events. */
    fun initialize(context: Context): Boolean

    /** Sends what the handler holds; false when that fails. */
    fun flush(): Boolean

    fun handle(event: AnalyticsEvent)
}
