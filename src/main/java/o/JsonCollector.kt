package o

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Each upstream string yields exactly one parsed list, delivered downstream in the order received.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class JsonCollector(
        private val source: kotlinx.coroutines.flow.Flow<kotlin.String>,
        private val reference: TypeReference<List<Map<String, Any?>>>
) : kotlinx.coroutines.flow.Flow<List<Map<String, Any?>>> {
    /**
     * A flow that parses each string of [source] into a list of maps.
     **/
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Map<String, Any?>>>) =
        source.collect(JsonValueEmitter(collector, reference))
}
