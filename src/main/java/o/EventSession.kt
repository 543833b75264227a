package o

import com.prirero.android.domain.data.model.PrireRoEvent

/** The event the app is showing now, if any. */
class EventSession private constructor() {
    @Volatile
    var activeEvent: PrireRoEvent? = null

    val hasActiveEvent: Boolean
        get() = activeEvent != null

    /** Whether the event of this eid/pid is the active one. */
    fun isActive(eid: String?, pid: String?): Boolean = activeEvent?.let { it.eid == eid && it.pid == pid } ?: false

    companion object {
        private val INSTANCE = EventSession()

        @JvmStatic
        fun getInstance(): EventSession = INSTANCE

        @JvmStatic
        fun current(): EventSession = INSTANCE

        /** The scope the event's background work runs in. */
        @JvmStatic
        val defaultScope get() = ScopeProvider.scope
    }
}
