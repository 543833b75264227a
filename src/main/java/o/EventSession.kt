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

        /** The same scope, by the name the event lock uses. */
        @JvmStatic
        val scope get() = defaultScope

        /** The translator the lock screens label themselves with. */
        @JvmStatic
        fun localizer(): translation.Translator = ServiceLocator.translator()

        /** The repository holding the active event and the database. */
        @JvmStatic
        fun state(): EventRepository = ServiceLocator.eventRepository()

        /** The same repository, by the name the PDF screen uses. */
        @JvmStatic
        fun repository(): EventRepository = state()

        /** Runs the app's start-up steps, so the services a screen reads through this holder exist. */
        @JvmStatic
        fun init() = App.instance.ensureStarted()

        /** The app's preferences of the given name. */
        @JvmStatic
        fun preferences(name: String): android.content.SharedPreferences = ServiceLocator.sharedPreferences(name)
    }
}
