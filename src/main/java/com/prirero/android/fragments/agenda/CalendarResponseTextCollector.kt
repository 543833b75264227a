/*
 * Passes on the response text of each cached payload, skipping null payloads and payloads whose
 * response is null.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as Payload

class CalendarResponseTextCollector(private val collector: FlowCollector<String>) : FlowCollector<Payload?> {

    override suspend fun emit(it: Payload?) {
        val body = it?.response
        if (body != null) {
            collector.emit(body)
        }
    }

}
