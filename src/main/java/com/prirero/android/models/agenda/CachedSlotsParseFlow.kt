package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that parses the upstream JSON strings with the type reference.
 */
class CachedSlotsParseFlow(private val mr: Flow<String>, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : Flow<List<BaseAgendaRowInfo>> {
    override suspend fun collect(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        // Emissions stay one-to-one with upstream strings, and a parse failure ends the whole
        // collection.
        mr.collect(CachedSlotsParseCollector(collector, typeRef))
    }
}
