/*
 * Wraps a flow of JSON strings so that collecting it decodes each string into a map through
 * StringJsonDecodingCollector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow(
    private val source: Flow<String>,
    private val reference: TypeReference<Map<String, Any?>>,
) : Flow<Map<String, Any?>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Any?>>) {
        // Nothing is decoded until this flow is collected, and then each string is decoded as it
        // arrives.
        source.collect(StringJsonDecodingCollector(collector, reference))
    }
}
