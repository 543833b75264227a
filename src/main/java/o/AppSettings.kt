package o

import support.NavDocRegistry

/** The app-wide settings the event load reads and fills: the user agent of its node calls, the event's NavDocs. */
class AppSettings private constructor() {

    /** The platform's HTTP user agent. */
    fun userAgent(): String = System.getProperty("http.agent") ?: "Android"

    /** Registers the NavDocs of a newly loaded bootstrap. */
    fun updateNavs(navs: Map<String, Any?>) = NavDocRegistry.instance.updateNavs(navs)

    companion object {
        private val INSTANCE = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = INSTANCE
    }
}
