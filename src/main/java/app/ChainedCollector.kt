// SafeCollector is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class ChainedCollector<T>(
    private val action: (suspend FlowCollector<in T>.() -> Unit),
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    // runs the action against a safe wrapper of downstream, then continues down the chain
    suspend fun collectAll() {
        // The action emits through the wrapper rather than straight into downstream.
        val collector = SafeCollector(downstream, coroutineContext)
        try {
            collector.action()
        } finally {
            // Runs even if the action throws, so the wrapper is always released.
            collector.releaseIntercepted()
        }
        (downstream as? ChainedCollector<T>)?.collectAll()
    }

    override suspend fun emit(value: T) = downstream.emit(value)
}
