/*
 * Fetches the calendar with a GET on the endpoint, passing the extra headers and cache flag, then
 * parses the returned text into CalendarInfo and emits exactly one value.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient
import o.EventRepository

class GetAndConvertCalendar(private val client: EventRepository,
                          private val endpoint: String,
                          private val additionalHeaders: Map<String, String>,
                          private val cache: Boolean,
                          private val typeRef: TypeReference<CalendarInfo>) {

    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // Request failures are not caught here, so they propagate to the caller and nothing is
        // emitted.
        val json = client.request(m = "GET", u = endpoint, headers = additionalHeaders, useCache = cache)
        // readValue parses the response text onto CalendarInfo.
        // typeRef keeps the generic type.
        val value = ApiClient.objectMapper().readValue(json, typeRef)
        collector.emit(value)
    }

}
