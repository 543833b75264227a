/*
 * Wraps an untyped flow so that ConvertingCollector turns each emitted value into a list of
 * string-keyed maps with Jackson before the downstream collector receives it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParticipantSearchFlow(private val original: Flow<Any?>, private val reference: TypeReference<List<Map<String, Any?>>>): Flow<List<Map<String, Any?>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
        original.collect(ConvertingCollector(collector, reference))
    }
}
