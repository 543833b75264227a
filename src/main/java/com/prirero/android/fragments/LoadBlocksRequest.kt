package com.prirero.android.fragments

import o.ApiClient
import common.ErrorReporter
import kotlinx.coroutines.CancellationException

// Sends a POST request; failures are reported instead of thrown.
private suspend fun ApiClient.loadBlocksRequest(
    path: String,
    query: Map<String, Any?>,
    data: Map<String, Any?>?,
    preferCache: Boolean
) {
    try {
        // The response is discarded, so callers learn nothing of the outcome.
        request("POST", path, query, data, preferCache)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
