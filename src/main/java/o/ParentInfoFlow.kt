/*
 * Maps a flow of untyped values to NoteParentInfo lazily: collecting it collects the source,
 * passing every value through a new ParentInfoDecoder.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParentInfoFlow(
    private val source: Flow<Any?>,
    private val reference: TypeReference<NoteParentInfo>,
) : Flow<NoteParentInfo> {
    override suspend fun collect(collector: FlowCollector<NoteParentInfo>) {
        source.collect(ParentInfoDecoder(collector, reference))
    }
}
