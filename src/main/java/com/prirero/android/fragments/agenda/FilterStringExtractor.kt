/*
 * Passes on only non-null response strings of cached responses, silently dropping null responses
 * and null response fields.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ApiResponse

internal class FilterStringExtractor(
    private val collector: FlowCollector<String>
) : FlowCollector<ApiResponse?> {

    override suspend fun emit(value: ApiResponse?) {
        value
            ?.response
            ?.let { collector.emit(it) }
    }
}
