package o

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import common.AnalyticsEvent

/** Logs each event, with its properties as parameters, to Firebase Analytics. */
class DefaultAnalyticsHandler : AnalyticsHandler {
    private var analytics: FirebaseAnalytics? = null

    override fun initialize(context: Context): Boolean {
        analytics = FirebaseAnalytics.getInstance(context)
        return true
    }

    override fun flush(): Boolean = true

    /** Events that arrive before initialize are dropped. */
    override fun handle(event: AnalyticsEvent) {
        analytics?.logEvent(event.name, event.properties?.toBundle())
    }
}
