package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as ApiClient

/**
 * 1. Posts through [ApiClient.request]
 *
 * 2. Converts the response through [typeRef] reference class and emits it to [collector].
 */
internal suspend fun ApiClient.postAndConvert(
    collector: FlowCollector<Any?>,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any>,
    additionalHeaders: Map<String, String>,
    cache: Boolean,
    typeRef: TypeReference<Any?>
) = collector.emit(
    ApiClient.jacksonConverter.readValue(
        request(
            m = "POST",
            u = endpoint,
            params = bodyWithRequiredParams,
            headers = additionalHeaders,
            useCache = cache
        ) as String,
        typeRef
    )
)
