/*
 * Sends a POST to the endpoint through the service with the optional body, the headers and the
 * cache flag, and reports any failure except cancellation instead of throwing it.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.CancellationException
import o.EventRepository as ApiService
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import common.ErrorReporter

class SourceLoaderReloadPost(
    private val service: ApiService,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>?,
    private val additionalHeaders: Map<String, String>?,
    private val cache: Boolean
) {

    suspend operator fun invoke(collector: DataCollector<String?>) {
        try {
            service.request(
                m = "POST",
                u = endpoint,
                params = bodyWithRequiredParams,
                headers = additionalHeaders ?: mapOf(),
                useCache = cache
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; otherwise the general Exception
            // handler below would catch and report it.
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
