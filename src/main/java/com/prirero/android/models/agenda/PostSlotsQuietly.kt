/*
 * Sends the POST request only for its effect: the response is discarded and the collector is never
 * given a value, so a flow built on it completes empty.
 */
package com.prirero.android.models.agenda

import o.ApiClient
import o.EventRepository
import common.ErrorReporter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends the POST request and reports any failure instead of emitting.
 */
class PostSlotsQuietly(private val api: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any?>, private val additionalHeaders: Map<String, Any?>, private val cache: Boolean) {
    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        try {
            api.request("POST", endpoint, bodyWithRequiredParams as Map<String, Any>, additionalHeaders as Map<String, String>, cache)
        } catch (ex: CancellationException) {
            // Cancellation is rethrown before the general catch so that cancelling the coroutine
            // still stops it and is not reported as an error.
            throw ex
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }
}
