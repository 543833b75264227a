/*
 * Forwards only the response string of each cached payload, silently dropping null payloads and
 * null responses.
 */
package com.prirero.android.models.agenda

import common.CachedResponse as Payload
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class NullableStringCollector(private val collector: ValueCollector<String?>) : ValueCollector<Payload?> {

    override suspend fun emit(value: Payload?) {
        value?.response?.let { collector.emit(it) }
    }
}
