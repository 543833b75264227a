package common

/** A unique named marker value; it prints as its name in angle brackets. */
class NamedMarker(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
