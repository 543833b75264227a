package support

/**
 * The nav documents of the active event by id, as the event's bootstrap "navs" gave them; entries
 * that are not maps are left out.
 */
class NavDocRegistry private constructor() {
    @Volatile
    private var navDocs: Map<String, Map<String, Any?>> = emptyMap()

    fun getNavDocs(): Map<String, Map<String, Any?>> = navDocs

    /** Replaces the nav documents with those of a newly loaded bootstrap. */
    @Suppress("UNCHECKED_CAST")
    fun updateNavs(navs: Map<String, Any?>) {
        navDocs = navs.filterValues { it is Map<*, *> }.mapValues { it.value as Map<String, Any?> }
    }

    companion object {
        @JvmStatic
        val instance = NavDocRegistry()
    }
}
