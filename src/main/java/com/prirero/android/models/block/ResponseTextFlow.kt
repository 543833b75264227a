package com.prirero.android.models.block

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ApiResponse

/**
 * Unwraps all non-null [ApiResponse] response bodies from [source] flow.
 */
internal class ResponseTextFlow(
    private val source: Flow<ApiResponse?>
) : Flow<String> {
    /**
     * Each response is unwrapped as it arrives; nothing is buffered or reordered here.
     */
    override suspend fun collect(collector: FlowCollector<String>) = source.collect(
        NullableTextCollector(collector)
    )
}
