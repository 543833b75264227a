package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns a flow of JSON strings into parsed lists, with each string going through
 * ParseFilterStrings before it reaches the collector.
 */
internal class FilterCategoryFlow(
    private val flow: Flow<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {

    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        flow.collect(ParseFilterStrings(collector, typeRef))
    }
}
