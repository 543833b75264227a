package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class RequestParseStep(
    private val client: EventRepository,
    private val path: String,
    private val params: Map<String, Any>,
    private val useCache: Boolean,
    private val reference: TypeReference<Any>
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // the third parameter of request keeps its default value
        val response = client.request("GET", path, params = params, headers = mapOf(), useCache = useCache)
        val mapper = ApiClient.objectMapper()
        // The response text is parsed into the referenced type. A parse
        // failure throws before anything is emitted.
        val result = mapper.readValue<Any>(
            response,
            reference
        )
        collector.emit(result)
    }
}
