package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as ApiClient

class GetAndConvertSource<CurrentClass>(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<CurrentClass>,
) {
    /**
     * Requests the endpoint, converts the response with [typeRef] and emits it.
     *
     * @param collector The downstream Flow collector.
     */
    suspend operator fun invoke(collector: FlowCollector<CurrentClass>) {
        // A non-String or null response throws here.
        val response = client.request("GET", endpoint, headers = additionalHeaders, useCache = cache) as String
        // readValue parses the String as JSON text.
        val result = ApiClient.jacksonConverter.readValue(response, typeRef)
        collector.emit(result)
    }
}
