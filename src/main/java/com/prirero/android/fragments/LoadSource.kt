/*
 * Converts the object already held by a loader's data source into the requested type with Jackson,
 * then emits it once.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

private suspend fun <T : Any> loadSource(
    collector: FlowCollector<T>,
    loader: SourceLoader,
    typeReference: TypeReference<T>
) {
    // convertValue maps the object in memory, so no JSON text is involved; a shape mismatch throws
    // IllegalArgumentException before anything is emitted.
    collector.emit(
        ObjectMapperFactory.getObjectMapper()
            .convertValue(loader.dataSource.source, typeReference)
    )
}
