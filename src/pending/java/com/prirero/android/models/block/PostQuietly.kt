package com.prirero.android.models.block

import common.ApiClient
import common.ErrorReporter

/**
 * Posts through [ApiClient.request], reporting failures instead of throwing them.
 */
internal suspend fun ApiClient.postQuietly(
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any?>,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    // The response is discarded. Failures only go to ErrorReporter, so the caller returns normally
    // either way.
    try {
        request(
            method = "POST",
            endpoint = endpoint,
            bodyWithRequiredParams = bodyWithRequiredParams,
            addHeaders = additionalHeaders,
            cache = cache
        )
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
