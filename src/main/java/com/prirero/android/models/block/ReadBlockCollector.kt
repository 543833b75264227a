package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Takes every str object from the upstream and deserializes it to the target object
 */
internal class ReadBlockCollector<T> (
    private val downstream: FlowCollector<T>,
    private val typeRef: TypeReference<T>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // The cast holds only because the source is filtered to String upstream; the parsed value
        // is emitted in place of the raw JSON text.
        val value = ObjectMapperFactory.getMapper().readValue<T>(value as String?, typeRef)
        downstream.emit(value)
    }
}
