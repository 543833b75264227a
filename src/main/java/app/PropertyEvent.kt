package app

import o.AnalyticsEvent

/** An analytics event that carries one value, such as the id of the list it is about. */
open class PropertyEvent(name: String, val property: String) : AnalyticsEvent(name)
