/*
 * Decodes each upstream value, expected to be JSON text, into a filter-category list with the
 * shared object mapper. It then emits the decoded list to the typed downstream collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class TypedTextDecodingCollector(
    private val downstream: missingTypeIdException<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>,
) : missingTypeIdException<Any?> {

    override suspend fun emit(value: Any?) {
        // A null or non-String value throws here, and so does malformed JSON in the next line.
        // Either failure stops collection rather than skipping the value.
        val json = value as String
        val decoded = ApiClient.Companion.objectMapper().readValue(json, typeRef)
        downstream.emit(decoded)
    }
}
