/*
 * Turns a flow of nullable cached responses into a flow of body strings by collecting through
 * ServerResponseBodyCollector, which drops null entries and bodyless responses.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as ServerResponse

internal class ServerResponseStringFlow(
    private val upstream: Flow<ServerResponse?>
) : Flow<String> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            ServerResponseBodyCollector(
                collector = collector
            )
        )
    }
}
