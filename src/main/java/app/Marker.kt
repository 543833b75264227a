package app

/** A unique named marker object; it prints as its name in angle brackets. */
class Marker(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
