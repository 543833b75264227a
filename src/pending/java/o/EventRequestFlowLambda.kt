package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

// Requests the event data again and emits the decoded response map.
class EventRequestFlowLambda(private val client: ApiClient, private val s: String) :
    suspend FlowCollector<Any?>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        // activeEvent is lateinit and would throw if read unset, so an empty id is sent instead.
        val appEIDPID = if (client::activeEvent.isInitialized) client.activeEvent.appEIDPID else ""
        val ref = JsonMapTypeToken()
        val idErrorNullable = client.api.service().eventRequest(s, 0, appEIDPID).asFlow()
        // Only the first decoded map is emitted; first() throws if none arrives.
        collector.emit(
            JsonMapFlowCollector(StringValueFlow(idErrorNullable), ref).flowOn(client.dispatcher).first())
    }
}
