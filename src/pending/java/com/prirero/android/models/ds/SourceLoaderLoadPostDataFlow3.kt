package com.prirero.android.models.ds

import common.ApiService
import common.reportError
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.postWithHeaders(
    service: ApiService,
    endpoint: String,
    bodyWithRequiredParams: Map<*, *>,
    additionalHeaders: Map<*, *>,
    cache: Boolean
) {
    // Failures are reported and swallowed, and this never emits, so the collector sees neither a
    // value nor an error.
    try {
        service.sendRequest("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
    } catch (e: Exception) {
        reportError(e)
    }
}
