/*
 * Builds agenda list action events for a search with query and filters, a filter clear, and a
 * filter close that carries a state flag.
 */
package o

import app.AgendaFilterEvent as ListActionEvent

open class AgendaEvent : ListActionEvent {

    constructor(listId: String, query: String, filters: String?) : super(
        "agenda-search", listId, null, filters, query
    )

    constructor(listId: String) : super(
        "agenda-filters-clear",
        listId,
    )

    constructor(listId: String, state: Boolean, filters: String?) : super(
        "agenda-filters-close",
        listId,
        state,
        filters
    )
}
