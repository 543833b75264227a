package com.prirero.android.models.ds

import o.Flow
import o.FlowCollector
import o.Payload

/**
 * Maps each upstream Payload to its text, dropping those without text.
 */
class ReloadStringFlow(
    private val upstream: Flow<Payload>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ReloadStringCollector(collector))
    }
}
