/*
 * Issues one GET to endpoint with the given headers and cache flag, then parses the returned body
 * with EventRepository.jacksonConverter into a FilterCategory list and emits it once.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

internal class RequestFilterObjects(
    private val repository: EventRepository,
    private val endpoint: String,
    private val headers: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<FilterCategory>>
) : suspend (FlowCollector<List<FilterCategory>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // If the request or the parse throws, the error leaves invoke and the collector gets no
        // value.
        repository.request("GET", endpoint, headers = headers, useCache = cache).let {
            val parsed = EventRepository.jacksonConverter
                .readValue<List<FilterCategory>>(it, typeRef)
            collector.emit(parsed)
        }
    }
}
