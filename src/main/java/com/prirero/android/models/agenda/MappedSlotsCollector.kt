/*
 * Parses each JSON string it receives into agenda rows with the API client's mapper and forwards
 * the parsed list to the wrapped collector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class MappedSlotsCollector(private val collector: ValueCollector<List<BaseAgendaRowInfo>>,
                           private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : ValueCollector<String?> {

    override suspend fun emit(value: String?) {
        val mapper = ApiClient.mapper
        // A parse error propagates out of emit, so that value is never forwarded.
        val slots: List<BaseAgendaRowInfo> = mapper.readValue(value, typeRef)
        collector.emit(slots)
    }
}
