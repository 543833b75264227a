/*
 * Adapter collector that parses each incoming JSON string into a map and forwards it downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class ReadValueCollector(
    private val collector: SuspendFlowCollector<Map<String, Any?>>,
    private val type: TypeReference<Map<String, Any?>>
) : SuspendFlowCollector<String> {
    override suspend fun emit(value: String) {
        // A parse failure throws here, so the downstream collector never sees that value.
        val m = ApiClient.mapper().readValue(value, type)
        collector.emit(m)
    }
}
