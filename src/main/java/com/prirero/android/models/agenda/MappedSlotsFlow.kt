/*
 * Turns a flow of JSON strings into a flow of agenda row lists: each collection collects the
 * source through a MappedSlotsCollector, so parsing happens per value as the source emits.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import kotlinx.coroutines.flow.Flow as ValueFlow

class MappedSlotsFlow(private val source: ValueFlow<String?>,
                      private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : ValueFlow<List<BaseAgendaRowInfo>> {

    override suspend fun collect(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        source.collect(MappedSlotsCollector(collector, typeRef))
    }
}
