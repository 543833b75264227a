package o

/** Merges a fetched branding config over the current one. */
object BrandingMerger {
    /** The fetched values win; where both hold a map under one key, the two maps are merged the same way. */
    @Suppress("UNCHECKED_CAST")
    fun merge(current: Map<String, Any>, fetched: Map<String, Any>): Map<String, Any> = current + fetched.mapValues { (key, new) ->
        val old = current[key]
        if (old is Map<*, *> && new is Map<*, *>) merge(old as Map<String, Any>, new as Map<String, Any>) else new
    }
}
