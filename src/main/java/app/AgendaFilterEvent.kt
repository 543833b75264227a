/*
 * Creates a filter event whose payload holds the list id and, when given, the applied flag,
 * filters and query.
 */
package app

open class AgendaFilterEvent(
    agendaFilterEventName: String,
    private val listId: String,
    private val hasBeenApplied: Boolean? = null,
    private val filters: String? = null,
    private val query: String? = null,
) :
    FilterEventBase(agendaFilterEventName) {

    init {
        val eventData = FilterEventData(listId = listId)
        setEventData(eventData)
        // Null arguments leave those payload fields untouched.
        hasBeenApplied?.let { eventData.hasBeenApplied = it }
        filters?.let { eventData.filters = it }
        query?.let { eventData.query = it }
    }
}
