package app

import com.prirero.android.domain.data.model.PrireRoEvent

/** Where an event's image is served: under the event's base on its node. */
object EventImageUrls {
    fun forEvent(apiBase: String, eid: String?): String = "${apiBase}eid/$eid/image"

    /** A stored event's image, on the node the event was activated on. */
    fun urlFor(event: PrireRoEvent): String = forEvent("${event.nodeUrl}/api/v1/", event.eid)
}
