/*
 * Unwraps each cached response to its text and forwards only non-null text, so null responses or
 * missing text emit nothing downstream.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ApiResponse

/**
 * Collector implementation for load function.
 */
class DataResponseTextCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<ApiResponse?> {
    override suspend fun emit(value: ApiResponse?) {
        value?.response?.let { downstream.emit(it) }
    }
}
