/*
 * Sends a POST through the service, parses the response with the shared Jackson converter into the
 * reference's type, and emits the result.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository as ApiService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Nothing is caught here, so request and parse failures reach the collector's caller, and only a
 * successful call emits.
 */
internal suspend fun FlowCollector<Any?>.postAndConvert(
    service: ApiService,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any>,
    additionalHeaders: Map<String, String>,
    cache: Boolean,
    reference: TypeReference<*>
) {
    // readValue parses the response as JSON text; a non-String
    // response throws ClassCastException.
    emit(
        ApiService.jacksonConverter.readValue(
            service.request("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache) as String,
            reference
        )
    )
}
