package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient as AgendaApi
import kotlinx.coroutines.flow.FlowCollector

/**
 * Parses each JSON string with the type reference and emits the result.
 */
class CachedSlotsParseCollector(private val collector: FlowCollector<List<BaseAgendaRowInfo>>, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw, which propagates out of emit and ends the
        // collection.
        val json = AgendaApi.mapper.readValue<List<BaseAgendaRowInfo>>(value, typeRef)
        collector.emit(json)
    }
}
