/*
 * Each collect re-collects the string flow and routes every string through ParseFilterStrings into
 * the caller's collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParsedFilterFlow(
    private val flow: Flow<String>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : Flow<List<FilterCategory>> {

    override suspend fun collect(collector: FlowCollector<List<FilterCategory>>) {
        flow.collect(ParseFilterStrings(collector, typeRef))
    }
}
