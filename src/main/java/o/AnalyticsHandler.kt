package o

import android.content.Context

/** One destination of the events AnalyticsRouter sends. */
interface AnalyticsHandler {
    fun initialize(context: Context): Boolean

    fun handle(event: AnalyticsEvent)

    fun flush(): Boolean
}
