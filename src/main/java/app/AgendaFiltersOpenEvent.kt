/*
 * Analytics property event raised when agenda filters open, keyed by list id.
 */
package app

class AgendaFiltersOpenEvent(listId: String) : PropertyEvent(
    name = "agenda-filters-open",
    property = listId,
)
