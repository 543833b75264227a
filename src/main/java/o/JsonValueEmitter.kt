package o

import o.ApiClient as DataRepository
import com.fasterxml.jackson.core.type.TypeReference

@Suppress("EXPERIMENTAL_API_USAGE")
class JsonValueEmitter(
        private val collector: kotlinx.coroutines.flow.FlowCollector<List<Map<String, Any?>>>,
        private val reference: TypeReference<List<Map<String, Any?>>>
) : kotlinx.coroutines.flow.FlowCollector<String> {
    /**
     * Parses the received string with [reference] and passes the result on to [collector].
     **/
    override suspend fun emit(value: String) {
        // Jackson throws on malformed JSON here, which ends collection of the upstream flow.
        val result = DataRepository.mapper().readValue(value, reference)
        collector.emit(result)
    }
}
