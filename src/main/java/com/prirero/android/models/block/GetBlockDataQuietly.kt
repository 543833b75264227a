/*
 * Sends a GET to the endpoint with the cache flag and the extra headers, or none when they are
 * null, and reports any failure instead of throwing it.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as ApiClient
import common.ErrorReporter

private class GetBlockDataQuietly(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>?,
    private val cache: Boolean
) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        try {
            client
                .request(
                    "GET",
                    u = endpoint,
                    headers = additionalHeaders ?: mapOf(),
                    useCache = cache
                )
        } catch (error: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled coroutine stops as
            // usual instead of being reported as an error.
            throw error
        } catch (error: Exception) {
            // Any fetch exception is reported and then swallowed, so invoke returns normally.
            ErrorReporter.report(error)
        }
    }
}
