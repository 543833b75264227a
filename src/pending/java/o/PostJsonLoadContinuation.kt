/*
 * Like the GET variant, but sends a POST that also carries headers, then decodes the returned
 * string into a NoteDocument and emits it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector

internal class PostJsonLoadContinuation(
    private val api: NoteApi,
    private val url: String,
    private val headers: Map<*, *>,
    private val params: Map<*, *>,
    private val cache: Boolean,
    private val reference: TypeReference<NoteDocument>,
) {
    internal suspend operator fun invoke(collector: FlowCollector<NoteDocument>) {
        // The cast accepts a null result, but any non-string result throws ClassCastException.
        val result = api.request("POST", url, headers, params, cache) as String?
        val value = NoteApi.mapper().readValue(result, reference)
        collector.emit(value)
    }
}
