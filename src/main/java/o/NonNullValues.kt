/*
 * Filters a flow of counter-and-value pairs down to the non-null values, dropping the counter.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonNullValues<T>(private val upstream: Flow<Pair<Int, T?>>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(StateCollector(collector, this))
    }
}
