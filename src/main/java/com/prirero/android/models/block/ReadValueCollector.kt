package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Internal collector that takes on
 * [downstream] a target flow collector.
 *
 * It transforms any incoming JSON string values to object
 * mapped through [typeRef].
 */
internal class ReadValueCollector(
    private val downstream: FlowCollector<Any?>,
    private val typeRef: TypeReference<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every value must be a String; null or any other type throws before any parsing happens.
        val newValue = ObjectMapperFactory.getMapper().readValue(value as String, typeRef)
        downstream.emit(newValue)
    }
}
