package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import shared.Payload

class AgendaNavFragment13_2_2(private val collector: FlowCollector<String>) : FlowCollector<Payload?> {

    override suspend fun emit(it: Payload?) {
        val body = it?.body
        // Null payloads and payloads without a body are skipped, not emitted.
        if (body != null) {
            collector.emit(body)
        }
    }

}
