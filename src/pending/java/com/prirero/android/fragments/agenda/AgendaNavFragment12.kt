package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import shared.ApiClient

class AgendaNavFragment12(private val client: ApiClient,
                          private val endpoint: String,
                          private val additionalHeaders: Map<String, String>,
                          private val cache: Boolean,
                          private val typeRef: TypeReference<CalendarInfo>) {

    /**
     * Emits exactly one value per call. Nothing here catches failures, so read and conversion
     * errors reach the caller.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        val json = client.read(method = "GET", endpoint = endpoint, headers = additionalHeaders, cached = cache)
        // convertValue maps the already-read JSON tree onto CalendarInfo without reparsing text.
        // typeRef keeps the generic type.
        val value = ApiClient.objectMapper().convertValue(json, typeRef)
        collector.emit(value)
    }

}
