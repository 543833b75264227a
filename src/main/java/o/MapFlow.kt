/*
 * A cold flow that turns each upstream string into a parsed map, decoding during the upstream's
 * own collection.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapFlow(
    private val upstream: Flow<String>,
    private val reference: TypeReference<Map<String, Any>>
) : Flow<Map<String, Any>> {

    override suspend fun collect(collector: FlowCollector<Map<String, Any>>) {
        // Each collect builds a fresh MapEmitter, so separate collections parse independently.
        upstream.collect(MapEmitter(collector, reference))
    }
}
