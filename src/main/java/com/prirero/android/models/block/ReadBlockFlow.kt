package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coroutine Flow operator. Takes a Flow<String> as the source and deserializes the targeted object.
 *
 * @param <T> Type of the deserialized object
 */
internal class ReadBlockFlow<T>(private val source: Flow<T>, typeRef: TypeReference<T>) : Flow<T> {
    private val typeRef: TypeReference<T>

    init {
        this.typeRef = typeRef
    }

    /**
     * Nothing is read until collected; each collect wraps the caller's collector so every upstream
     * string reaches it already parsed.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(ReadBlockCollector(collector, typeRef))
    }

}
