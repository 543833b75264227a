/*
 * Lazily maps a flow of JSON strings to parsed objects: each collect wraps the downstream
 * collector in a PostDataParseCollector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataParseFlow(
    private val flow: Flow<Any?>,
    private val reference: TypeReference<*>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        flow.collect(PostDataParseCollector(collector, reference))
}
