package app

import o.EventProperties

/**
 * Properties of an agenda filters event: the list it is about and, where set, whether filters were
 * applied, the chosen filters (as JSON) and the search query.
 */
class FilterEventData(val listId: String) : EventProperties() {
    var hasBeenApplied: Boolean? = null
    var filters: String? = null
    var query: String? = null
}
