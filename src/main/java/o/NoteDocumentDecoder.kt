/*
 * Parses each string it receives into a NoteDocument with the shared mapper and forwards the
 * result to the wrapped collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as NoteContext

class NoteDocumentDecoder(
    private val collector: FlowCollector<NoteDocument>,
    private val reference: TypeReference<NoteDocument>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Text the mapper cannot parse throws here, which ends the whole collection.
        val doc = NoteContext.mapper().readValue(value, reference)
        collector.emit(doc)
    }
}
