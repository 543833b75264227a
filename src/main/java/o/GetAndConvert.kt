/*
 * Performs a GET through the repository and emits the response body, deserialized into T by the
 * shared ApiClient mapper.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class GetAndConvert<T>(
    private val api: EventRepository,
    private val path: String,
    private val headers: Map<String, String>,
    private val useCache: Boolean,
    private val reference: TypeReference<T>
) : suspend (SuspendFlowCollector<T>) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<T>) {
        // The GET sends no body; useCache is the write flag.
        val v = api.request(
            m = "GET",
            u = path,
            headers = headers,
            useCache = useCache
        )
        // readValue throws on malformed JSON or on a shape that doesn't fit reference, and then
        // nothing is emitted.
        val m = ApiClient.mapper().readValue(v, reference)
        e.emit(m)
    }
}
