package app

import o.AnalyticsEvent

/** An analytics event of the agenda filters, named by its action, carrying [FilterEventData]. */
open class FilterEventBase(name: String) : AnalyticsEvent(name) {
    fun setEventData(data: FilterEventData) {
        properties = data
    }
}
