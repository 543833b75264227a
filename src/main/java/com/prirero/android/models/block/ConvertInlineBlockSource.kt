/*
 * Converts the loader's in-memory data source into typeRef's type with the shared mapper and emits
 * it once, with no request made.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

private class ConvertInlineBlockSource(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<out Any>
) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        // convertValue maps an already-built object rather than JSON text, and an incompatible
        // shape throws IllegalArgumentException.
        val safeReturnValue =
            ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, typeRef)
        collector.emit(safeReturnValue)
    }
}
