package com.prirero.android.domain.data.model

/** An activated event as stored in the "events" table: event id, person id and its languages. */
class PrireRoEvent(
    val eid: String,
    val pid: String,
    val languages: List<String>
) {
    var user: EventPerson = EventPerson()

    /** The person's first and last name, as the PDF screen signs its annotations. */
    var userFirstName: String = ""
    var userLastName: String = ""

    /** Address of the event's node server, which serves its documents and lists. */
    var nodeUrl: String = ""

    /** The row's key: one row per event and person. */
    var appEIDPID: String = "$eid-$pid"

    /** The activation code the event was activated with. */
    var actCode: String = ""

    /** Whether this is the event the app shows; one stored row at a time. */
    var isActiveEvent: Boolean = false

    /** The key the node's websocket is opened with (header x-auth-token). */
    var authKey: String = ""

    /** The event's settings by screen kind (e.g. "<type>-video-call" with "auto-join"). */
    var eventSettings: Map<String, Any?> = emptyMap()

    /** The event's lock settings, when it has an event lock; kept in memory only. */
    var eventLockProperties: com.prirero.android.lock.data.LockProperties? = null

    /** The event's manifest (its description as the node gives it); kept in memory. */
    var manifest: Map<String, Any?> = emptyMap()

    /** The event's time zone id ("timeZoneName" column), empty when the event names none. */
    var timeZoneName: String = ""

    /** Whether the event was opened from an invitation rather than an activation code. */
    var isInvitation: Boolean = false

    /** The event's start and end as the list shows them; [UNKNOWN_DATE_TIME] when not known. Kept in memory. */
    var startDateTime: org.joda.time.DateTime = UNKNOWN_DATE_TIME
    var endDateTime: org.joda.time.DateTime = UNKNOWN_DATE_TIME

    /** The event list's group of the event, its stage (production, testing) and its image; kept in memory. */
    var categoryId: String? = null
    var stage: String? = null
    var imgUrl: String = ""

    /** The event's description as the dialogs read it: its manifest. */
    val eventDescription: Map<String, Any?>
        get() = manifest

    /** The event's name: its manifest's title, translated; the eid when it has none. */
    val eventName: String
        get() = if (manifest.containsKey("title")) app.TranslationManager.getInstance().translateTree("title", manifest, null, true) else eid

    val isEventLocked: Boolean
        get() = eventLockProperties?.isLockEnabled == true

    /** The key the participant's node calls are signed with. */
    var privateKey: String = ""

    /** The event's translations, by language. */
    var i18n: Map<String, Any> = emptyMap()

    /** The event's configuration as its node gives it. */
    private var eventConfig: Map<String, Any> = emptyMap()

    /** The node's session answer, the user and the bootstrap answer of the last load; kept in memory. */
    var sessionData: Session? = null
    var bootstrapData: Map<String, Any?>? = null

    /** The short code the event's node info is asked with: the first three letters of its activation code. */
    fun getShortCode(): String = actCode.take(3)

    /** The headers the event's node calls carry: the participant's auth key. */
    fun getServerAuthHeaders(): Map<String, String> = mapOf("x-auth-token" to authKey)

    /** The event's configuration, whatever the caller reads its values as. */
    fun <T> getEventConfig(): Map<String, Any> = eventConfig

    /** Takes the node server an activation code's node info names. */
    fun setNodeInfo(info: com.prirero.android.domain.data.model.node.NodeInfo) {
        nodeUrl = info.nodeUrl
    }

    /** The event's own time zone; null when it names none. */
    fun getTimeZone(): java.util.TimeZone? = timeZoneName.takeIf { it.isNotEmpty() }?.let { java.util.TimeZone.getTimeZone(it) }

    /** The same stored row: events are equal by their row key. */
    override fun equals(other: Any?): Boolean = this === other || other is PrireRoEvent && appEIDPID == other.appEIDPID

    override fun hashCode(): Int = appEIDPID.hashCode()

    companion object {
        /** Stands for a date the event does not give. */
        @JvmField
        val UNKNOWN_DATE_TIME = org.joda.time.DateTime(0L)
    }
}

/** The person an event was activated for; doNotTrack keeps their use out of analytics. */
open class EventPerson(@JvmField var doNotTrack: Boolean = false)
