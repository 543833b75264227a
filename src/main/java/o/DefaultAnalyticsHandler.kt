package o

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.reflect.Modifier

/** Sends each event to Firebase Analytics, its properties' public fields as the parameters. */
class DefaultAnalyticsHandler : AnalyticsHandler {
    private var analytics: FirebaseAnalytics? = null

    override fun initialize(context: Context): Boolean {
        analytics = FirebaseAnalytics.getInstance(context)
        return true
    }

    override fun handle(event: AnalyticsEvent) {
        val params = Bundle()
        event.properties?.let { properties ->
            properties.javaClass.fields.filterNot { Modifier.isStatic(it.modifiers) }.forEach { field ->
                when (val value = field.get(properties)) {
                    is Boolean -> params.putBoolean(field.name, value)
                    is Int -> params.putLong(field.name, value.toLong())
                    is Long -> params.putLong(field.name, value)
                    is Double -> params.putDouble(field.name, value)
                    null -> Unit
                    else -> params.putString(field.name, value.toString())
                }
            }
        }
        analytics?.logEvent(event.name, params)
    }

    override fun flush(): Boolean = true
}
