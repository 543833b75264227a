package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.Flow
import o.FlowCollector

/**
 * Decodes each upstream string with typeRef, keeping the upstream order.
 */
class ReloadDecodeFlow(
    private val upstream: Flow<String>,
    private val typeRef: TypeReference<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ReloadDecodeCollector(collector, typeRef))
    }
}
