/*
 * Unpacks each incoming pair and forwards only a non-null second value to the wrapped collector,
 * ignoring the Int.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StateCollector<T>(
    private val collector: FlowCollector<T>,
    private val owner: NonNullValues<T>
) : FlowCollector<Pair<Int, T?>> {
    override suspend fun emit(value: Pair<Int, T?>) {
        val data = value.second ?: return
        collector.emit(data)
    }
}
