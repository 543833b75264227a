/*
 * Runs an optional no-argument callback when invoked, doing nothing if it is null.
 */
package o

class NullSafeCallbackInvoker(
    private val callback: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
