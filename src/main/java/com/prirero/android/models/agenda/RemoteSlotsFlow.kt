/*
 * Wraps a flow of JSON strings so that each collector receives parsed agenda row lists, decoding
 * every value through a RemoteSlotsCollector as the source emits.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import kotlinx.coroutines.flow.Flow as ValueFlow

class RemoteSlotsFlow(
    private val source: ValueFlow<String?>,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) : ValueFlow<List<BaseAgendaRowInfo>> {

    override suspend fun collect(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        source.collect(RemoteSlotsCollector(collector, typeRef))
    }
}
