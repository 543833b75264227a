/*
 * Parses each incoming JSON string into a FilterCategory list with the ApiClient object mapper and
 * emits one list per string.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as AgendaRepository

internal class ParseFilterStrings(
    private val collector: FlowCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Text that doesn't match typeRef makes readValue throw, ending the collection.
        val result = AgendaRepository.objectMapper().readValue(value, typeRef)
        collector.emit(result)
    }
}
