/*
 * Cancel handler that calls remove on its node from both invoke and onCancel.
 */
package o

class RemoveOnCancel(private val handle: RemovableNode) : CancelHandler() {
    override fun invoke(cause: Throwable?) { handle.remove() }
    override fun onCancel(cause: Throwable?) { handle.remove() }
    override fun toString(): String = "RemoveOnCancel[$handle]"
}
