package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonMapFlowCollector(
    private val source: Flow<String>,
    private val reference: TypeReference<Map<String, Any?>>,
) : Flow<Map<String, Any?>> {
    /**
     * Nothing is read from source until collect runs; each string then goes through
     * StringJsonDecodingCollector.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Any?>>) {
        source.collect(StringJsonDecodingCollector(collector, reference))
    }
}
