/*
 * A Handler that ignores every handle call and always reports zero.
 */
package app

internal object NoOpHandler : Handler {

    override fun handle() {}

    override fun count(): Int {
        return 0
    }
}
