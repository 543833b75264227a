/*
 * Wraps a Future as a coroutine DisposableHandle; disposing cancels it without interrupting a
 * running task.
 */
package o

import kotlinx.coroutines.DisposableHandle
import java.util.concurrent.Future

internal class FutureHandle(private val future:Future<*>):DisposableHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString():String = "DisposableFutureHandle[$future]"
}
