/*
 * Exposes a flow of nullable cached payloads as a flow of their non-null response strings via
 * CalendarResponseTextCollector.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as Payload

class CalendarResponseTextFlow(private val source: Flow<Payload?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(CalendarResponseTextCollector(collector))
    }

}
