package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient
import o.ErrorReporter

private class LoadLazyBlockDataInlined5(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>?,
    private val cache: Boolean
) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        try {
            client
                .fetch(
                    "GET",
                    uri = endpoint,
                    headers = additionalHeaders,
                    cache = cache
                )
        } catch (error: Exception) {
            // Any fetch exception is reported and then swallowed, so invoke returns normally.
            ErrorReporter.report(error)
        }
    }
}
