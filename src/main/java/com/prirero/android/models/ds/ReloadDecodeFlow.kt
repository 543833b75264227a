/*
 * Wraps a string flow so that each string is decoded by ReloadDecodeCollector with the stored type
 * reference. Decoding happens again on every collect.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReloadDecodeFlow(
    private val upstream: Flow<String>,
    private val typeRef: TypeReference<Any?>,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ReloadDecodeCollector(collector, typeRef))
    }
}
