/*
 * Collector that decodes each incoming JSON string into a NoteDocument and forwards it downstream,
 * one emit per string, suspending until downstream accepts it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as NoteApi

internal class StringDecodingCollector(
    private val collector: FlowCollector<NoteDocument?>,
    private val reference: TypeReference<NoteDocument?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val doc = NoteApi.mapper().readValue(value, reference)
        collector.emit(doc)
    }
}
