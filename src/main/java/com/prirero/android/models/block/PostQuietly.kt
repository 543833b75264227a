/*
 * Sends a POST request and ignores its response; ordinary exceptions go to ErrorReporter instead
 * of the caller.
 */
package com.prirero.android.models.block

import o.EventRepository as ApiClient
import common.ErrorReporter
import kotlinx.coroutines.CancellationException

/**
 * Posts through [ApiClient.request], reporting failures instead of throwing them.
 */
internal suspend fun ApiClient.postQuietly(
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any>,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    try {
        request(
            m = "POST",
            u = endpoint,
            params = bodyWithRequiredParams,
            headers = additionalHeaders,
            useCache = cache
        )
    } catch (e: CancellationException) {
        // Cancellation must still propagate, so it is rethrown before the general Exception catch
        // below can swallow it.
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
