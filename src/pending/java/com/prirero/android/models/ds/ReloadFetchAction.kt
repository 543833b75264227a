package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import core.DataLoader
import core.ErrorReporter

internal class ReloadFetchAction(
    private val loader: DataLoader,
    private val endpoint: String,
    private val additionalHeaders: Map<String, Any>,
    private val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        // The response is not passed to the collector; only the request's side effects remain.
        try {
            loader.request("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache)
        } catch (e: Exception) {
            // Exceptions are reported and not rethrown, so the caller goes on.
            ErrorReporter.report(e)
        }
    }
}
