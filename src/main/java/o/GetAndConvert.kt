package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class GetAndConvert<T>(
    private val array: EventRepository,
    private val read: String,
    private val map: Map<String, String>,
    private val z: Boolean,
    private val reference: TypeReference<T>
) : suspend (SuspendFlowCollector<T>) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<T>) {
        // The GET sends no body, with read as the path, map as the headers and z as the write
        // flag.
        val v = array.request(
            m = "GET",
            u = read,
            headers = map,
            useCache = z
        )
        // A response that does not fit T throws, so nothing is emitted.
        val m = ApiClient.mapper().readValue(v, reference)
        e.emit(m)
    }
}
