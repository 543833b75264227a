/*
 * Issues a GET on the endpoint with the given headers and cache flag, and reports any ordinary
 * exception instead of throwing it.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import common.ErrorReporter.report as reportError
import o.EventRepository

class GetCalendarQuietly(private val client: EventRepository,
                          private val endpoint: String,
                          private val additionalHeaders: Map<String, String>,
                          private val cache: Boolean) {

    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        try {
            client.request(m = "GET", u = endpoint, headers = additionalHeaders, useCache = cache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            reportError(e)
        }
    }

}
