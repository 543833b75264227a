package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Internal collector that takes on
 * [downstream] a target flow collector.
 *
 * It transforms [String] values to object mapped through [typeRef].
 */
internal class ReadValueStringCollector(
    private val downstream: FlowCollector<Any?>,
    private val typeRef: TypeReference<Any?>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Parsing runs in the collecting coroutine. Malformed JSON throws from emit, which stops
        // the upstream collection.
        downstream.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef))
    }
}
