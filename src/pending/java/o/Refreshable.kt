/*
 * A single-method contract for objects that can be asked to refresh.
 */
package o

interface Refreshable {
    fun refresh()
}
