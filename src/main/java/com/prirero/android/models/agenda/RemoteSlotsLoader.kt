/*
 * Fetches agenda rows from the endpoint with a GET, parses the response body with the API client's
 * mapper, and emits the resulting list once.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import o.ApiClient
import o.EventRepository

class RemoteSlotsLoader(
    private val client: EventRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) {
    suspend operator fun invoke(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        // This is the same GET call as in RemoteSlotsFetch, but here the returned body is kept and
        // decoded into rows.
        val response = client.request(
            m = "GET",
            u = endpoint,
            headers = additionalHeaders,
            useCache = cache
        )

        val slots = ApiClient.mapper.readValue(response, typeRef)

        // Request or conversion failures propagate, so emit is skipped.
        collector.emit(slots)
    }
}
