/*
 * Emits the loader's in-memory data source, converted into a BlockInfo list, to this collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<BlockInfo<*, *>>>.emitLoadMoreSource(loader: SourceLoader, type: TypeReference<List<BlockInfo<*, *>>>) {
    // convertValue maps objects without text parsing; a shape mismatch throws
    // IllegalArgumentException, so nothing is emitted.
    emit(ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, type))
}
