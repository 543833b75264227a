/*
 * Fetches one note document by id and emits it to a collector: the response becomes strings, then
 * a NoteDocument, on the context's dispatcher.
 */
package o

import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class NoteDocumentLoader(
    private val noteContext: NoteContext,
    private val documentId: String,
) {
    suspend operator fun invoke(collector: FlowCollector<NoteDocument?>) {
        val appEIDPID = noteContext.activeEvent?.appEIDPID ?: ""
        val ref = NoteDocumentTypeRef()
        val flow = NoteDocumentFlow(
            StringFlow(
                noteContext.repository.api().loadDocument(documentId, 0, appEIDPID)
                    .wrap()
            ),
            ref
        ).flowOn(noteContext.dispatcher)
        // Takes the first document and stops; an empty source gives null, and that null is still
        // emitted.
        val document = flow.firstOrNull()
        collector.emit(document)
    }
}
