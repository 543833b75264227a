package o

/** Reads the fields of an in-app notification payload. */
object InAppNotificationHelper {

    /** The value under [key] as text; "" when absent. */
    @JvmStatic
    fun getString(key: String, map: Map<String, Any>?): String = map?.get(key)?.toString() ?: ""

    /** A hidden string of the generated code: not decoded here. */
    @JvmStatic
    fun decode(chars: CharArray, offset: Int): String =
        throw UnsupportedOperationException("hidden string: not decoded")
}
