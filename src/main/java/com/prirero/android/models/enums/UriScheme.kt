package com.prirero.android.models.enums

/** The scheme of a document location: a local file, a web address, or anything else. */
enum class UriScheme(val scheme: String?) {
    FILE("file"),
    HTTP("http"),
    HTTPS("https"),
    UNDEFINED(null);

    companion object {
        /** The scheme before the first ':', ignoring case; none or an unknown one is UNDEFINED. */
        @JvmStatic
        fun fromUriString(uri: String?): UriScheme {
            val colon = uri?.indexOf(':') ?: -1
            if (colon <= 0) return UNDEFINED
            val scheme = uri!!.substring(0, colon)
            return values().firstOrNull { it.scheme.equals(scheme, ignoreCase = true) } ?: UNDEFINED
        }
    }
}
