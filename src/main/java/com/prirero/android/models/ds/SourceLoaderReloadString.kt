/*
 * Unwraps each CachedResponse into its response string before passing it on to the wrapped string
 * collector.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector as DataCollector
import common.CachedResponse as Payload

class SourceLoaderReloadString(private val collector: DataCollector<String?>) : DataCollector<Payload?> {
    override suspend fun emit(value: Payload?) {
        // A null wrapper and a null response field both become null here through the safe call.
        val payload = value?.response
        // Only non-null payload values are passed on
        if (payload != null) {
            collector.emit(payload)
        }
    }
}
