/*
 * Adapts a block-list collector to untyped upstream values. Each value is read as JSON text into a
 * list of blocks, then passed on.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient

internal class BlockListDescriptionCollector(
    private val collector: FlowCollector<List<BlockInfo<*, *>>>,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-String value makes the cast throw, and malformed JSON throws from
        // readValue; either exception escapes emit and ends the upstream collection.
        collector.emit(ApiClient.objectMapper().readValue(value as String, typeReference))
    }
}
