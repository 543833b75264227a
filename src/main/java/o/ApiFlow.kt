package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A node call read through the cache: collecting it first runs [block] (the request, which stores
 * its answer in the cache), then emits what [flow] reads from the cache. A failed request leaves
 * the last stored answer to be read.
 */
class ApiFlow<T>(
    private val block: suspend () -> Unit,
    private val flow: Flow<T>,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        block()
        flow.collect(collector)
    }
}
