package com.prirero.android.domain.data.model

/** An activated event as stored in the "events" table: event id, person id and its languages. */
class PrireRoEvent(
    val eid: String,
    val pid: String,
    val languages: List<String>
) {
    var user: EventPerson = EventPerson()

    /** Address of the event's node server, which serves its documents and lists. */
    var nodeUrl: String = ""
}

/** The person an event was activated for; doNotTrack keeps their use out of analytics. */
class EventPerson(@JvmField var doNotTrack: Boolean = false)
