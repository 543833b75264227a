/*
 * Adapts a flow of strings into a flow of BlockInfo lists, parsing each string with the stored
 * type reference only when collected.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlocksListNavFragmentWrite : Flow<List<BlockInfo<*, *>>> {
    private val upstream: Flow<String>
    private val reference: TypeReference<List<BlockInfo<*, *>>>

    constructor(upstream: Flow<String>, reference: TypeReference<List<BlockInfo<*, *>>>) {
        this.upstream = upstream
        this.reference = reference
    }

    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>): Unit {
        // Each collect call collects upstream anew, and a parse failure propagates out of collect
        // and ends collection.
        upstream.collect(BlocksListNavFragmentWriteCollector(collector, reference))
    }
}
