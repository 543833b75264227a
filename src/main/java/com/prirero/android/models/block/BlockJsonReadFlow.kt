/*
 * Wraps an untyped flow so each value it emits passes through BlockJsonReadCollector and is parsed
 * with typeRef.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BlockJsonReadFlow(
    private val flow: Flow<Any?>,
    private val typeRef: TypeReference<out Any>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Nothing is parsed until a caller collects this flow.
        return flow
            .collect(
                BlockJsonReadCollector(collector, typeRef)
            )
    }
}
