/*
 * Sends a GET to the endpoint with the extra headers and cache flag, and reports any failure other
 * than cancellation instead of throwing it.
 */
package com.prirero.android.models.agenda

import common.ErrorReporter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import o.EventRepository

class RemoteSlotsFetch(
    private val client: EventRepository,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    // The response is not emitted; failures are only reported.
    suspend operator fun invoke(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        try {
            client.request("GET", endpoint, headers = additionalHeaders, useCache = cache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
