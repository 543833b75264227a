/*
 * Replays a stored response: it looks up a cached entry in the service database by endpoint,
 * request body and active event, then emits it to the collector parsed into the requested type.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import o.EventRepository as ApiService
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.flowOn

class CachedSourceFallback<T : Any>(
    private val service: ApiService,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>,
    private val responseType: TypeReference<T>
) {
    suspend operator fun invoke(collector: DataCollector<T?>, error: Throwable?) {
        // Map.hashCode sums the hashes of the entries, so two bodies with the same entries give
        // the same key whatever their insertion order.
        val body = bodyWithRequiredParams.hashCode()
        val eid = if (service.hasActiveEvent) service.activeEvent.appEIDPID else ""
        // A null lookup becomes an empty flow through listOfNotNull, so lastOrNull then emits null
        // to the collector.
        val request = service.database.eventDao().query(endpoint, body, eid)

        // Parses the response on the service dispatcher and emits the awaited result
        collector.emit(
            SourceJsonReadFlow(
                source = ReloadStringFlow(listOfNotNull(request).asFlow()),
                typeRef = responseType
            ).flowOn(service.dispatcher).lastOrNull()
        )
    }
}
