package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiService
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.postAndConvert(
    service: ApiService,
    endpoint: String,
    bodyWithRequiredParams: Map<*, *>,
    additionalHeaders: Map<*, *>,
    cache: Boolean,
    reference: TypeReference<*>
) {
    // convertValue treats the response as one JSON string value, not JSON text; a non-String
    // response throws ClassCastException.
    emit(
        ApiService.objectMapper.convertValue(
            service.sendRequest("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache) as String,
            reference
        )
    )
}
