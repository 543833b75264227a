/*
 * Adapts a CalendarInfo collector so that it accepts JSON strings: each string is parsed with the
 * shared object mapper into typeRef's type and then forwarded downstream.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient as EventRepository

internal class ReadValueCollector(
    private val collector: FlowCollector<CalendarInfo>,
    private val typeRef: TypeReference<CalendarInfo>
) : FlowCollector<String> {
    @InternalCoroutinesApi
    override suspend fun emit(value: String) {
        // A parse error throws out of emit and ends collection of the surrounding flow.
        collector.emit(
            value = EventRepository.objectMapper().readValue(value, typeRef)
        )
    }
}
