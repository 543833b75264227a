/*
 * Wraps a symbol string and renders it in angle brackets, so "x" prints as "<x>".
 */
package o

class PathReference(private val symbol: String) {
    override fun toString() = "<$symbol>"
}
