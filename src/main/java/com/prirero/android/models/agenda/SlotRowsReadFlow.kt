package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that collects the upstream through a collector bound to the given type reference.
 */
class SlotRowsReadFlow(private val q: Flow<String?>, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : Flow<List<BaseAgendaRowInfo>> {
    /**
     * Cold flow: every collect call starts a new collection of q, and nothing is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        q.collect(SlotRowsReadCollector(collector, typeRef))
    }
}
