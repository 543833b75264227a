package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] of JSON string values mapped as object through [typeRef] reference.
 *
 * Creates [ReadValueStringCollector] from the given collector.
 *
 * To convert an untyped [Flow] use [ReadValueFlow].
 */
internal class ReadValueStringFlow(
    private val source: Flow<String>,
    private val typeRef: TypeReference<Any?>
) : Flow<Any?> {
    /**
     * The source is typed as String, so unlike ReadValueFlow no cast is needed. A parse failure
     * still ends collection.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(
            ReadValueStringCollector(collector, typeRef)
        )
    }
}
