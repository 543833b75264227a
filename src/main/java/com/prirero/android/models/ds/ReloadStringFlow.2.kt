/*
 * Turns a flow of cached payloads into a flow of their response strings by collecting the upstream
 * flow through ReloadStringCollector.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as Payload

class ReloadStringFlow(
    private val upstream: Flow<Payload>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ReloadStringCollector(collector))
    }
}
