/*
 * Wraps a string flow so that, on each collection, every JSON string is decoded into a list of
 * filter categories before it reaches the downstream collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import kotlinx.coroutines.flow.Flow as DataFlow

internal class LoadFiltersDecoder(
    private val upstream: DataFlow<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : DataFlow<List<FilterCategory>> {
    override suspend fun collect(collector: DataCollector<List<FilterCategory>>) {
        upstream.collect(LoadFiltersDecodingCollector(collector, typeRef))
    }
}
