/*
 * Turns a flow of JSON strings into a flow of NoteDocument values. Each collect wraps the
 * downstream collector in a StringDecodingCollector, so every emitted string is decoded as it
 * arrives.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NoteDocumentMappingFlow(
    private val source: Flow<String?>,
    private val reference: TypeReference<NoteDocument?>,
) : Flow<NoteDocument?> {
    override suspend fun collect(collector: FlowCollector<NoteDocument?>) {
        source.collect(StringDecodingCollector(collector, reference))
    }
}
