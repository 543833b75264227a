/*
 * Parses each incoming string with the shared object mapper and forwards the resulting
 * CalendarInfo, just as ReadValueCollector does. Being private, it can only be created by code in
 * this file.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as EventRepository

private class SourceReadValueCollector(
    private val collector: FlowCollector<CalendarInfo>,
    private val typeRef: TypeReference<CalendarInfo>
) : FlowCollector<String> {
    @InternalCoroutinesApi
    override suspend fun emit(value: String) {
        collector.emit(
            value = EventRepository.objectMapper().readValue(value, typeRef)
        )
    }
}
