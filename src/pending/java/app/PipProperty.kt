/*
 * Analytics property carrying a picture-in-picture state, its duration and optional analytics
 * parameters. A nested Details holder groups identifying and descriptive fields for an event.
 */
package app

import com.prirero.android.utils.analytics.events.PictureInPictureEvent

data class PipProperty(
    val duration: Long,
    val state: PictureInPictureEvent.State,
    val analyticsParams: Map<String, Any>?
) : AnalyticsProperty() {

    /**
     * The no-argument constructor is private, so callers must pass all seven values, though each
     * field stays mutable and nullable afterward.
     */
    class Details private constructor() {
        var id: String? = null
        var label: String? = null
        var code: String? = null
        var category: String? = null
        var action: String? = null
        var value: String? = null
        var glows: DetailsExtras? = null

        constructor(
            id: String?,
            label: String?,
            code: String?,
            category: String?,
            action: String?,
            value: String?,
            glows: DetailsExtras?,
        ) : this() {
            this.id = id
            this.label = label
            this.code = code
            this.category = category
            this.action = action
            this.value = value
            this.glows = glows
        }
    }
}
