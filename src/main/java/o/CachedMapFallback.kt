package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class CachedMapFallback(
    private val client: EventRepository,
    private val path: String,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // activeEvent is lateinit; an empty id is sent until it is set
        val appEIDPID = if (client.hasActiveEvent) client.activeEvent.appEIDPID else ""
        val responseBoth = flowOf(client.database.eventDao()
            .query(path, 0, appEIDPID)?.let { StringHolder(it.response) })
        val stringFlow = StringFlow(responseBoth)
        val reference = object : TypeReference<Map<String, Any>>() {}
        val data = MapFlow(stringFlow, reference)
        val mapOrNullFlow = data.flowOn(client.dispatcher)
        // Fetching runs on client.dispatcher. If no holder has text, first throws
        // NoSuchElementException.
        val mapOpt = mapOrNullFlow.first()
        collector.emit(mapOpt)
    }
}
