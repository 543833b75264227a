/*
 * Converts the loader's data source object into a NoteDocument with the shared mapper and emits
 * the result once to the given collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class SourceDataLoadContinuation(
    private val loader: SourceLoader,
    private val reference: TypeReference<NoteDocument>,
) {
    internal suspend operator fun invoke(collector: FlowCollector<NoteDocument?>) {
        val mapper = ObjectMapperFactory.getMapper()
        val source = loader.dataSource.source
        // convertValue maps an object that is already parsed rather than parsing text, so source
        // need not be a string.
        val value = mapper.convertValue(source, reference)
        collector.emit(value)
    }
}
