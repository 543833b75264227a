package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as StringHolder

/**
 * Flow of the upstream holders' strings, without nulls.
 */
class CachedSlotsTextFlow(private val upstream: Flow<StringHolder?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect wraps upstream in a fresh null-skipping collector; no state is shared between
        // collections.
        upstream.collect(CachedSlotsTextCollector(collector))
    }
}
