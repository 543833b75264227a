/*
 * Maps a flow of cached responses to their response text, skipping nulls, by collecting upstream
 * through a PostDataResponseTextCollector.
 */
package com.prirero.android.models.ds

import common.CachedResponse as ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataResponseTextFlow(
    private val flow: Flow<ApiResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        flow.collect(PostDataResponseTextCollector(collector))
}
