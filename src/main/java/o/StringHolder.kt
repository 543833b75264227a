package o

/**
 * Holds one string, or null; collectors read it as [value] or [text].
 */
class StringHolder(@JvmField val value: String?) {
    val text: String? get() = value
}
