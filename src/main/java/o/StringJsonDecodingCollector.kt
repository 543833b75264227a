/*
 * Decodes each incoming JSON string into a map with the shared ApiClient mapper and passes the map
 * downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class StringJsonDecodingCollector(
    private val collector: FlowCollector<Map<String, Any?>>,
    private val reference: TypeReference<Map<String, Any?>>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw here, which ends the collection.
        val decoded: Map<String, Any?> = ApiClient.mapper.readValue(value, reference)
        collector.emit(decoded)
    }
}
