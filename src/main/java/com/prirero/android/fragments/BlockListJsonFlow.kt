/*
 * Turns a flow of untyped JSON values into a flow of block lists by routing every collection
 * through BlockListJsonCollector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Parses every JSON string of the source flow into a list of blocks.
private class BlockListJsonFlow(
    private val source: Flow<Any?>,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>,
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // The flow is cold, so each collect call starts the source flow again. Any exception from
        // parsing ends the source and reaches the caller of collect.
        source.collect(
            BlockListJsonCollector(
                collector = collector,
                typeReference = typeReference
            )
        )
    }
}
