package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

// Requests the event data again and emits the decoded response map.
class EventRequestFlowLambda(private val client: ApiClient, private val s: String) :
    suspend FlowCollector<Any?>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        // activeEvent throws when no event is active, so an empty id is sent instead.
        val appEIDPID = try { client.activeEvent.appEIDPID } catch (e: IllegalStateException) { "" }
        val ref = JsonMapTypeToken()
        val idErrorNullable = client.api.service().eventRequest(s, 0, appEIDPID).asFlow()
        // Only the first decoded map is emitted; first() throws if none arrives.
        collector.emit(
            JsonMapFlowCollector(StringValueFlow(idErrorNullable), ref).flowOn(client.dispatcher).first())
    }
}
