/*
 * Converts the loader's data source object into the target type with the shared Jackson mapper and
 * emits that single value to the collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector as DataCollector

class SourceLoaderLoadSource<T>(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<T>
) {
    suspend operator fun invoke(collector: DataCollector<T?>) {
        val value = ObjectMapperFactory.getMapper().convertValue(
            loader.dataSource.source,
            typeRef
        )
        collector.emit(value)
    }
}
