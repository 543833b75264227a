/*
 * Sends a GET through the api, decodes the returned string as a NoteDocument with the given type
 * reference, and emits it once.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument
import kotlinx.coroutines.flow.FlowCollector

internal class GetJsonLoadContinuation(
    private val api: NoteApi,
    private val url: String,
    private val params: Map<*, *>,
    private val cache: Boolean,
    private val reference: TypeReference<NoteDocument>,
) {
    internal suspend operator fun invoke(collector: FlowCollector<NoteDocument>) {
        // A null result passes this cast, but any non-string result throws ClassCastException.
        val result = api.request("GET", url, null, params, cache) as String?
        val value = NoteApi.mapper().readValue(result, reference)
        collector.emit(value)
    }
}
