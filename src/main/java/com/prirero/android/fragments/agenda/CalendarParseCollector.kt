/*
 * Turns each received string into CalendarInfo through the shared object mapper, using typeRef,
 * and emits it downstream, one output per input; a parse failure throws out of emit.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient

class CalendarParseCollector(private val collector: FlowCollector<CalendarInfo>, private val typeRef: TypeReference<CalendarInfo>) : FlowCollector<String> {

    override suspend fun emit(it: String) {
        val calendar = ApiClient.objectMapper().readValue(it, typeRef)
        collector.emit(calendar)
    }

}
