/*
 * Fetches a path for the active event's pid, parses the response strings into lists of maps and
 * emits the first one, or null, to the caller's collector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

internal class EventDataLoader(
        private val repository: DataRepository,
        private val path: String
) {
    suspend operator fun invoke(collector: FlowCollector<List<Map<String, Any?>>?>) {
        // activeEvent is lateinit; without an active event the pid stays empty
        val pid = try {
            repository.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val reference = EventMapListTypeReference()
        // Missing holders are skipped, so a source with no usable string emits null; malformed
        // JSON makes Jackson throw out of invoke.
        collector.emit(JsonCollector(StringCollector(repository.api.service().fetch(path, 0, pid)
                .toFlow())
                , reference).flowOn(repository.dispatcher).firstOrNull())
    }
}
