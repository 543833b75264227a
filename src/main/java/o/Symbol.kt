package o

/**
 * A named marker object, compared by identity; toString shows the name.
 */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
