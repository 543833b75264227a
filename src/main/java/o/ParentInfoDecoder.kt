/*
 * Converts each untyped value it receives into a NoteParentInfo with the mapper's convertValue,
 * parsing no text, and emits the result to the wrapped collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as NoteContext

class ParentInfoDecoder(
    private val collector: FlowCollector<NoteParentInfo>,
    private val reference: TypeReference<NoteParentInfo>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val parent = NoteContext.mapper().convertValue(value, reference)
        collector.emit(parent)
    }
}
