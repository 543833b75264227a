package o

/**
 * One string, or null, as read from a stored row; collectors read it as [value] or [text].
 */
class StringValue(@JvmField val value: String?) {
    val text: String? get() = value
}
