/*
 * Declares a single-method callback for an operation run on demand.
 */
package o

interface Action {
    fun perform()
}
