/*
 * Adapts a lambda into a CancelHandler, forwarding the cause unchanged from both invoke and
 * onCancel to it.
 */
package o

private class CancelCallback(private val handler: (Throwable?) -> Unit) : CancelHandler() {
    override fun invoke(cause: Throwable?) =
        handler.invoke(cause)

    override fun onCancel(cause: Throwable?) =
        handler.invoke(cause)

    override fun toString(): String = "InvokeOnCancel[${handler::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}]"
}
