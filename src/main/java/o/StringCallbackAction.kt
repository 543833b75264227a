/*
 * Binds a fixed string to a callback and passes it on every invocation.
 */
package o

class StringCallbackAction(
    private val callback: (String) -> Unit,
    private val value: String
) : () -> Unit {
    override fun invoke() {
        callback(value)
    }
}
