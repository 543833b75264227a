/*
 * Duration event named nav_evt carrying one navigation property whose target is open_source_info.
 */
package o

import com.prirero.android.utils.analytics.properties.NavProperty

class OpenSourceInfoEvent : DurationEvent("nav_evt") {
    init {
        val navProperty = NavProperty().apply {
            target = "open_source_info"
        }

        addProperty(navProperty)
    }
}
