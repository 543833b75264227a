package o

import common.CachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The cached answer of a node request (endpoint, parameter hash, event), read when collected. */
fun EventDao.toResponseFlow(endPoint: String, paramsHash: Int, appEIDPID: String): Flow<CachedResponse?> = flow {
    emit(query(endPoint, paramsHash, appEIDPID))
}

/** The bodies of the cached answers; an answer with no stored body emits nothing. */
class ResponseBodyFlow(private val upstream: Flow<CachedResponse?>) : Flow<Any?> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        upstream.collect { cached ->
            cached?.response?.let { collector.emit(it) }
        }
    }
}
