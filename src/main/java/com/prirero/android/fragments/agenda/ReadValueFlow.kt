/*
 * Presents a flow of JSON strings as a flow of CalendarInfo. Nothing runs until collect is called,
 * and then each upstream string is parsed on arrival by a ReadValueCollector wrapping the caller's
 * collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReadValueFlow(
    private val upstream: Flow<String>,
    private val typeRef: TypeReference<CalendarInfo>
) : Flow<CalendarInfo> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<CalendarInfo>) {
        upstream.collect(
            ReadValueCollector(
                collector = collector,
                typeRef = typeRef
            )
        )
    }
}
