package o

import com.prirero.android.domain.data.model.PrireRoEvent

/** The meeting form's data: the active event, and the persons offered as participants. */
class MeetingRepository(private val events: EventRepository) {
    val activeEvent: PrireRoEvent get() = events.activeEvent

    /** The event's persons: no line of the tree says where they are read from, so there are none to give. */
    suspend fun getPersons(): List<Map<String, Any>> =
        throw UnsupportedOperationException("the meeting's persons have no source")
}
