/*
 * Decodes each incoming JSON string into a map with the shared Jackson mapper and forwards it to
 * the wrapped collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class MapEmitter(
    private val downstream: FlowCollector<Map<String, Any>>,
    private val reference: TypeReference<Map<String, Any>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val mapper = ApiClient.objectMapper()
        // Malformed JSON throws here, so nothing reaches downstream for that string.
        val any = mapper.readValue(
            value,
            reference
        )
        downstream.emit(any)
    }
}
