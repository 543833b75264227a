package com.prirero.android.models.ds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as ApiClient
import common.ErrorReporter

class GetSourceQuietly(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
) {
    /**
     * Requests the endpoint and reports any failure instead of throwing it.
     *
     * @param collector The downstream Flow collector.
     */
    @SuppressWarnings("TooGenericExceptionCaught")
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        try {
            client.request("GET", endpoint, headers = additionalHeaders, useCache = cache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other Exception from the request is reported and swallowed, so invoke returns
            // normally and the caller sees no failure.
            ErrorReporter.report(e)
        }
    }
}
