/*
 * Presents a string flow as a CalendarInfo flow: collecting it collects the source through a
 * CalendarParseCollector, so nothing is parsed until a collector arrives.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CalendarParseFlow(private val source: Flow<String>, private val typeRef: TypeReference<CalendarInfo>) : Flow<CalendarInfo> {

    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        source.collect(CalendarParseCollector(collector, typeRef))
    }

}
