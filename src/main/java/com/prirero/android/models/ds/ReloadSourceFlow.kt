/*
 * Collects the source flow through ReloadSourceCollector, so each emitted string reaches the
 * caller already parsed into the typeRef type.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadSourceFlow(private val source: Flow<Any>, private val typeRef: TypeReference<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(ReloadSourceCollector(collector, typeRef))
    }
}
