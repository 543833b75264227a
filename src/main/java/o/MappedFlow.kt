/*
 * Wraps a flow of JSON strings so that each collected string is parsed before it reaches the
 * downstream collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow as SuspendFlow
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

/** Map JSON string flow into [Map<String,Any?>]. */
class MappedFlow(
    private val source: SuspendFlow<String>,
    private val type: TypeReference<Map<String, Any?>>
) : SuspendFlow<Map<String, Any?>> {
    override suspend fun collect(collector: SuspendFlowCollector<Map<String, Any?>>) {
        // Nothing runs until collect is called. Each upstream string is then parsed in turn by
        // ReadValueCollector.
        val c = ReadValueCollector(collector, type)
        source.collect(c)
    }
}
