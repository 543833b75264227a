package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class EventFetchStep2(
    private val client: ApiClient,
    private val path: String,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // activeEvent is lateinit; an empty id is sent until it is set
        val appEIDPID = if (client.isActiveEventInitialized) client.activeEvent.appEIDPID else ""
        val responseBoth = client.services.eventApi()
            .fetchEvents(path, 0, appEIDPID).flow()
        val responseFlow = responseBoth
        val stringFlow = StringFlow(responseFlow)
        val reference = object : TypeReference<Map<String, Any>>() {}
        val data = MapFlow(stringFlow, reference)
        val mapOrNullFlow = data.flowOn(client.coroutineContext)
        // Fetching runs in client.coroutineContext. If no holder has text, first throws
        // NoSuchElementException.
        val mapOpt = mapOrNullFlow.first()
        collector.emit(mapOpt)
    }
}
