/*
 * Converts the loader's in-memory data source into the typeRef type with the shared Jackson
 * mapper, then emits that result to the collector once.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadConvertedSource(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<Any>
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, typeRef).let {
            collector.emit(it)
        }
    }
}
