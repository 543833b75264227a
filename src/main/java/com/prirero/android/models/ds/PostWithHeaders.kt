/*
 * Sends a POST through the service and reports any failure to ErrorReporter rather than throwing;
 * nothing is emitted here.
 */
package com.prirero.android.models.ds

import o.EventRepository as ApiService
import common.ErrorReporter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.postWithHeaders(
    service: ApiService,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any>,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    try {
        service.request("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
