package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class CachedParamsMapFallback(
    private val client: EventRepository,
    private val path: String,
    private val params: Map<String, Any>
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Map.hashCode sums its entry hashes, so equal maps send the same value in any order, and
        // an empty map sends 0.
        val hashCode = params.hashCode()
        // activeEvent is lateinit; an empty id is sent until it is set
        val appEIDPID = if (client.hasActiveEvent) client.activeEvent.appEIDPID else ""
        val responseBoth = flowOf(client.database.eventDao()
            .query(path, hashCode, appEIDPID)?.let { StringHolder(it.response) })
        val stringFlow = StringFlow(responseBoth)
        val reference = object : TypeReference<Map<String, Any>>() {}
        val data = MapFlow(stringFlow, reference)
        // Fetching and parsing run on client.dispatcher, while the emit below stays in the
        // caller's context.
        val mapOrNullFlow = data.flowOn(client.dispatcher)
        // Only the first parsed map is kept. If no holder has text, first throws
        // NoSuchElementException.
        val mapOpt = mapOrNullFlow.first()
        collector.emit(mapOpt)
    }
}
