/*
 * Bridges an untyped upstream to a typed collector. Each upstream value is decoded from JSON text
 * into a filter-category list and forwarded, one output per input.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class FiltersDecodingCollector(
    private val downstream: missingTypeIdException<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>,
) : missingTypeIdException<Any?> {

    override suspend fun emit(value: Any?) {
        // Null or non-String values throw here, and the exception ends the collection instead of
        // the value being skipped.
        val json = value as String
        val decoded = ApiClient.Companion.objectMapper().readValue(json, typeRef)
        downstream.emit(decoded)
    }
}
