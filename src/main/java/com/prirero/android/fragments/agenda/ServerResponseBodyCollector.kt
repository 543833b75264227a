/*
 * Unwraps cached server responses into their body strings for a downstream String collector, so
 * that parsing stages receive plain text.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ServerResponse

internal class ServerResponseBodyCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<ServerResponse?> {
    // Skips responses that are missing or have no body.
    @InternalCoroutinesApi
    override suspend fun emit(value: ServerResponse?) {
        value
            ?.response
            ?.apply {
                collector.emit(value = this)
            }
    }
}
