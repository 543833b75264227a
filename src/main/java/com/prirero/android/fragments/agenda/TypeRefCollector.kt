package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient

/**
 * Decodes each JSON string it is given into [typeRef]'s type and passes the result on; a value
 * that is not a string, or malformed JSON, throws to the emitter.
 */
class TypeRefCollector<T>(
    private val downstream: FlowCollector<T>,
    private val typeRef: TypeReference<T>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(ApiClient.objectMapper().readValue(value as String, typeRef))
    }
}
