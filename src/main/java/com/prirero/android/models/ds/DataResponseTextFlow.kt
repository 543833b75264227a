/*
 * Maps a flow of possibly null cached responses to a flow of their response text, skipping items
 * that carry none.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ApiResponse

/**
 * Flow implementation for load function.
 */
class DataResponseTextFlow(
    private val upstream: Flow<ApiResponse?>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(DataResponseTextCollector(collector))
    }
}
