/*
 * Unwraps each cached payload to its response text and skips null payloads and payloads that have
 * no response text.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as Payload

class ReloadStringCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val text = (value as Payload?)?.response ?: return
        collector.emit(text)
    }
}
