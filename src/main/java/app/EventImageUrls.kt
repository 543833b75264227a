package app

/** Where an event's image is served: under the event's base on its node. */
object EventImageUrls {
    fun forEvent(apiBase: String, eid: String?): String = "${apiBase}eid/$eid/image"
}
