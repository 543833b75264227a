package com.prirero.android.models.agenda

import shared.ApiClient
import shared.ErrorReporter
import shared.ValueCollector

class RemoteSlotsFetch(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    // The response is not emitted; failures are only reported.
    suspend operator fun invoke(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        try {
            client.read("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache)
        } catch (e: Exception) {
            // Errors are reported and then swallowed, so invoke returns normally and callers
            // cannot tell a failed request from a successful one.
            ErrorReporter.report(e)
        }
    }
}
