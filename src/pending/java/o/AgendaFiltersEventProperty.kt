/*
 * Holds a list ID plus an optional applied flag, filters and query for an agenda-filter event,
 * while EventProperty's init fills the IDs and brand. FilterQueryListener hands its stored query
 * to ScrollActions.applyQuery on each scroll state change.
 */
package o

data class AgendaFiltersEventProperty private constructor(
    val listId: String,
    var hasBeenApplied: Boolean? = null,
    var filters: String? = null,
    var query: String? = null): EventProperty() {

    constructor(listId: String) : this(listId, null, null, null)

    class FilterQueryListener private constructor(): ScrollStateDispatcher.Listener {
        private var query: String? = null

        constructor(query: String?) : this() {
            this.query = query
        }

        override fun onScrollStateChanged(scroll: ScrollState?) {
            ScrollActions.applyQuery(query, scroll)
        }

    }
}
