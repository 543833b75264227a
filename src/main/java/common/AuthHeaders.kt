package common

import com.prirero.android.domain.data.model.PrireRoEvent

/** The headers a node server call carries to name the event and the person it is made for. */
object AuthHeaders {
    @JvmStatic
    fun getServerAuthHeaders(event: PrireRoEvent): MutableMap<String, String> =
        mutableMapOf("eid" to event.eid, "pid" to event.pid)
}
