/*
 * Sends a GET request to the endpoint through the loader, with the extra headers and the cache
 * flag, and discards the response.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as DataLoader
import common.ErrorReporter

internal class ReloadFetchAction(
    private val loader: DataLoader,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        try {
            loader.request("GET", endpoint, headers = additionalHeaders, useCache = cache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
