/*
 * Sends a POST with an optional map body through the repository and emits the response parsed into
 * T.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class PostAndConvert<T>(
    private val api: EventRepository,
    private val path: String,
    private val body: Map<String, Any?>?,
    private val headers: Map<String, String>,
    private val useCache: Boolean,
    private val type: TypeReference<T>
) : suspend (SuspendFlowCollector<T>) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<T>) {
        val v = api.request(
            m = "POST",
            u = path,
            params = body as Map<String, Any>?,
            headers = headers,
            useCache = useCache
        )
        // A parse failure propagates out of invoke before anything is emitted.
        val m = ApiClient.mapper().readValue(v, type)
        e.emit(m)
    }
}
