/*
 * Pairs an event list action type with an optional, untyped argument.
 */
package o

import com.prirero.android.eventlist.data.EventListActionType

data class EventListAction(val type: EventListActionType, val arg: Any?)
