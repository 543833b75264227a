/*
 * Posts the body to the endpoint through the repository only for its effect on the server or
 * cache, leaving the collector untouched. Every exception except cancellation goes to the error
 * reporter, and the call then returns normally.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository
import common.ErrorReporter.report as logException

internal class PostRequestAction(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean
) {
    // Sends the request without emitting anything; failures are only logged.
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        try {
            repository.request(
                m = "POST",
                u = endpoint,
                params = bodyWithRequiredParams,
                headers = additionalHeaders,
                useCache = cache
            )
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working, because CancellationException is
            // also an Exception and the catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            logException(e)
        }
    }
}
