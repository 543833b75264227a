package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ApiResponse

/**
 * Unwraps all non-null texts of [ApiResponse] values
 * for [downstream] flow collector.
 */
internal class NullableTextCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<ApiResponse?> {
    override suspend fun emit(value: ApiResponse?) {
        // Null responses and responses with null text are dropped, so downstream may receive fewer
        // values.
        value?.response?.let {
            downstream.emit(it)
        }
    }
}
