package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as AgendaApi

/**
 * Parses each JSON string of slot rows with the type reference and emits the rows; a missing
 * string emits nothing.
 */
class SlotRowsReadCollector(private val collector: FlowCollector<List<BaseAgendaRowInfo>>, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            collector.emit(AgendaApi.mapper.readValue<List<BaseAgendaRowInfo>>(value, typeRef))
        }
    }
}
