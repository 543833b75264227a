package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import shared.ApiClient
import shared.ValueCollector

class RemoteSlotsLoader(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) {
    suspend operator fun invoke(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        val response = client.read(
            type = "GET",
            path = endpoint,
            additionalHeaders = additionalHeaders,
            cache = cache
        )

        // The cast assumes read returns a String or null here; any other type throws before
        // conversion.
        val slots = ApiClient.mapper.convertValue(response as String?, typeRef)

        // Request, cast or conversion failures propagate, so emit is skipped.
        collector.emit(slots)
    }
}
