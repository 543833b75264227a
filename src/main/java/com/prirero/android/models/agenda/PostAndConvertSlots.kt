/*
 * Posts the body to the endpoint through the repository, decodes the response text with the shared
 * Jackson mapper into agenda rows, and emits that one list to the given collector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends the POST request, converts the response with the type reference and emits it.
 */
class PostAndConvertSlots(private val api: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any?>, private val additionalHeaders: Map<String, Any?>, private val cache: Boolean, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) {
    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        val response = api.request("POST", endpoint, bodyWithRequiredParams as Map<String, Any>, additionalHeaders as Map<String, String>, cache)
        // A failed request or parse throws out of invoke, so the collector gets nothing in that
        // case.
        val value = ApiClient.mapper.readValue<List<BaseAgendaRowInfo>>(response, typeRef)
        collector.emit(value)
    }
}
