/*
 * Parses each incoming JSON string into agenda rows with the API client's mapper and emits the
 * list downstream, the same steps as MappedSlotsCollector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class RemoteSlotsCollector(
    private val collector: ValueCollector<List<BaseAgendaRowInfo>>,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) : ValueCollector<String?> {

    override suspend fun emit(value: String?) {
        val mapper = ApiClient.mapper
        val slots: List<BaseAgendaRowInfo> = mapper.readValue(value, typeRef)
        collector.emit(slots)
    }
}
