/*
 * Parses each upstream string with the repository's shared object mapper and forwards the result.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import o.ApiClient as Repository

/** Decodes incoming String into List<FilterCategory> before forwarding to collector. */
internal class LoadFiltersDecodingCollector(
    private val collector: DataCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : DataCollector<String> {
    override suspend fun emit(value: String) {
        // A parse failure throws here, so nothing is emitted for that value and the upstream
        // collection is aborted.
        val result = Repository.objectMapper().readValue<List<FilterCategory>>(value, typeRef)
        collector.emit(result)
    }
}
