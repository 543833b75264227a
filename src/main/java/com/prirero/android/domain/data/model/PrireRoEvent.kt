package com.prirero.android.domain.data.model

/** An activated event as stored in the "events" table: event id, person id and its languages. */
class PrireRoEvent(
    val eid: String,
    val pid: String,
    val languages: List<String>
) {
    var user: EventPerson = EventPerson()

    /** Base URL of the event's node server (the activation's node_url). */
    var nodeUrl: String = ""
}

/** The person an event was activated for; doNotTrack keeps their use out of analytics. */
class EventPerson(@JvmField var doNotTrack: Boolean = false)
