/*
 * Sends a GET to endpoint with the given headers and cache flag, and reports a failure to
 * ErrorReporter instead of throwing it.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository
import common.ErrorReporter

internal class RequestFiltersQuietly(
    private val repository: EventRepository,
    private val endpoint: String,
    private val headers: Map<String, String>,
    private val cache: Boolean
) : suspend (FlowCollector<List<FilterCategory>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        try {
            repository.request("GET", endpoint, headers = headers, useCache = cache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
