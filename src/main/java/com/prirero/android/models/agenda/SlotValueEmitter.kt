/*
 * Wraps a flow collector so that each emitted value, which must be a JSON string, is parsed by
 * Jackson into typeRef before going downstream.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

class SlotValueEmitter(private val downstream: FlowCollector<Any?>, private val typeRef: TypeReference<*>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val o: Any? = EventRepository.jacksonConverter.readValue(value as String, typeRef)
        downstream.emit(o)
    }
}
