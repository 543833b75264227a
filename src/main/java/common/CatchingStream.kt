package common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * A stream that emits what [source] emits and hands an error of [source] to [onError] instead of
 * throwing it, ending the stream there.
 */
class CatchingStream<T>(
    private val source: Flow<T>,
    private val onError: (Throwable) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        source.catch { onError(it) }.collect(collector)
    }
}
