package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] of JSON string values mapped as object through [typeRef] reference.
 *
 * Creates [ReadValueCollector] from the given collector.
 *
 * To convert [Flow<String>] use [ReadValueStringFlow].
 */
internal class ReadValueFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<Any?>
) : Flow<Any?>{
    /**
     * Values are parsed one at a time as the source emits them; a parse failure ends the
     * collection.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(
            ReadValueCollector(collector, typeRef)
        )
    }
}
