/*
 * Wraps the caller's collector in a SafeCollector bound to the current coroutine context, passes
 * it to collectSafely, and releases it in finally, even when collection throws.
 */
package app

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

abstract class AbstractFlow<T> : ValueFlow<T> {

    abstract suspend fun collectSafely(collector: ValueCollector<T>)
    override suspend fun collect(collector: ValueCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
