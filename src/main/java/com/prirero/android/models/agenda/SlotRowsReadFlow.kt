package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that collects the upstream through a collector bound to the given type reference.
 */
class SlotRowsReadFlow(private val upstream: Flow<String?>, private val typeRef: TypeReference<List<BaseAgendaRowInfo>>) : Flow<List<BaseAgendaRowInfo>> {
    /**
     * Cold flow: every collect call starts a new collection of upstream, and nothing is shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<BaseAgendaRowInfo>>) {
        upstream.collect(SlotRowsReadCollector(collector, typeRef))
    }
}
