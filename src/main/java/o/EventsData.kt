/*
 * Bundles event rows with invitation categories; both default to empty lists.
 */
package o

import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse

data class EventsData(val eventsRowInfo: List<EventRowInfo> = mutableListOf(), val categories: List<InvitationResponse.Category> = mutableListOf())
