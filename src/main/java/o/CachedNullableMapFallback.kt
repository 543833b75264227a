/*
 * Reads a stored response from the local event database and emits it as a parsed map. The row is
 * looked up by path, the hash of params and the active event's id. The response string then passes
 * through StringFlow and MappedFlow, and the first parsed map goes to the collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.Flow as SuspendFlow
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class CachedNullableMapFallback(
    private val client: EventRepository,
    private val path: String,
    private val params: Map<String, Any?>
) : suspend (SuspendFlowCollector<Map<String, Any?>>, Any?) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<Map<String, Any?>>, value: Any?) {
        val c = e
        // Only the hash of params enters the key, so equal params maps reach the same row.
        val it_shadowed = params.hashCode()
        // activeEvent is lateinit; while it is unset the id stays empty
        val appEIDPID = try {
            val evt = client.activeEvent
            evt.appEIDPID
        } catch (ex: UninitializedPropertyAccessException) {
            ""
        }
        val typ = object : TypeReference<Map<String, Any?>>() {}

        // The query runs right here, when the flowOf argument is evaluated, not when the flow is
        // collected. A missing row becomes a single null element.
        val v = flowOf(
            client.database.eventDao()
                .query(path, it_shadowed, appEIDPID)?.let { StringHolder(it.response) }
        )
        // Reading and parsing are shifted onto client.dispatcher.
        val plain: SuspendFlow<Map<String, Any?>> =
            MappedFlow(StringFlow(v), typ).flowOn(
                client.dispatcher
            )
        // If no row matched, StringFieldCollector drops the null and the flow ends empty, so
        // first() throws NoSuchElementException.
        c.emit(plain.first())
    }
}
