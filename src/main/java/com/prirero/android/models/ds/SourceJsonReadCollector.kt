/*
 * Parses each received value as a JSON string into T with the shared mapper and emits it
 * downstream; DataJsonReadFlow uses it as its collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Collector implementation for load function.
 */
class SourceJsonReadCollector<T>(
    private val downstream: FlowCollector<T>,
    private val typeRef: TypeReference<T>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String value throws here.
        val stringValue = value as String
        val result = ObjectMapperFactory.getMapper().readValue<T>(stringValue, typeRef)
        downstream.emit(result)
    }
}
