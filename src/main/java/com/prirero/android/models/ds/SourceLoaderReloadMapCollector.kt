/*
 * A string collector that parses each emitted JSON string with the shared mapper and forwards the
 * typed result downstream; a parse exception propagates to whoever emitted.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector as DataCollector

class SourceLoaderReloadMapCollector<T>(
    private val collector: DataCollector<T>,
    private val typeRef: TypeReference<T>
) : DataCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef))
    }
}
