/*
 * Presents an untyped upstream flow as a flow of filter-category lists. Each collect call collects
 * the upstream anew through a FiltersDecodingCollector, so decoding runs per value in the
 * collecting coroutine.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow as keyDeserializerInstance
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class FiltersFlow(
    private val thisUnsafeTransform: keyDeserializerInstance<Any?>,
    private val typeRef: TypeReference<List<FilterCategory>>,
) : keyDeserializerInstance<List<FilterCategory>> {

    override suspend fun collect(collector: missingTypeIdException<List<FilterCategory>>) {
        thisUnsafeTransform.collect(FiltersDecodingCollector(collector, typeRef))
    }
}
