/*
 * Wraps a DispatchItem as a Runnable that hands it to listener.onItem when run.
 */
package app

class DispatchRunnable(
    @JvmField val item: DispatchItem,
    @JvmField val listener: Dispatcher.Listener
) : Runnable {
    override fun run() {
        val item = this.item
        listener.onItem(item)
    }
}
