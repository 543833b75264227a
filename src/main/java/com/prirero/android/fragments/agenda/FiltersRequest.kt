/*
 * Sends a POST through the repository and discards the response. The collector never receives a
 * value, and ordinary exceptions are reported to the error reporter instead of propagating.
 */
package com.prirero.android.fragments.agenda

import o.ApiClient
import o.EventRepository
import common.ErrorReporter as ErrorLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class FiltersRequest(
    private val client: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, Any?>,
    private val cache: Boolean,
) {
    suspend fun invoke(collector: missingTypeIdException<List<FilterCategory>>) {
        try {
            client.request(m = "POST", u = endpoint, params = bodyWithRequiredParams as Map<String, Any>, headers = additionalHeaders as Map<String, String>, useCache = cache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }
}
