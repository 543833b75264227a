package app

import o.ServiceLocator

/** Texts of the event list in the device's language. */
class TranslationManager private constructor() {

    /** The app's text under [key]. */
    fun translate(key: String): String = ServiceLocator.translator().translate(key)

    /**
     * The text under [key] in [tree]: a plain string as it stands, a map of language codes to
     * texts in the best language of the device; else [fallback] (or the key when [useKey]).
     */
    fun translateTree(key: String, tree: Map<String, Any?>, fallback: String?, useKey: Boolean): String {
        return when (val value = tree[key]) {
            is String -> value
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                ServiceLocator.translator().pickTranslation(value.filterValues { it != null } as Map<String, Any>)
            }
            else -> null
        } ?: fallback ?: if (useKey) key else ""
    }

    companion object {
        private val instance = TranslationManager()

        @JvmStatic
        fun getInstance(): TranslationManager = instance
    }
}
