/*
 * Forwards the response text of each cached response; a null response or null text is dropped
 * rather than emitted.
 */
package com.prirero.android.models.ds

import common.CachedResponse as ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataResponseTextCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<ApiResponse?> {
    override suspend fun emit(value: ApiResponse?) {
        value?.response?.let { collector.emit(it) }
    }
}
