/*
 * Reads the stored JSON for a request key from the local database and emits the first decoded
 * NoteDocument. The query flow passes through StringValueFlow and then NoteDocumentMappingFlow,
 * and runs on the api's dispatcher.
 */
package o

import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

internal class EventLoadContinuation(
    private val api: NoteApi,
    private val key: String,
    private val params: Map<*, *>,
) {
    internal suspend operator fun invoke(collector: FlowCollector<NoteDocument?>) {
        val requestUrl = key
        // activeEvent is lateinit; before it is set the event id is empty
        val eid = try {
            api.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val type = NoteDocumentTypeRef()
        val flow = StringHolderFlowAdapter.adapt(
            api.database.dao().queryJson(
                requestUrl,
                params.hashCode(),
                eid,
            )
        )
        val flow2 = NoteDocumentMappingFlow(StringValueFlow(flow), type)
                .flowOn(api.dispatcher)
        // first() cancels the flow after one item and throws if the flow ends without emitting.
        collector.emit(flow2.first())
    }
}
