package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import core.DataLoader

internal class ReloadSourceCollector(
    private val collector: FlowCollector<Any>,
    private val typeRef: TypeReference<Any>
) : FlowCollector<Any> {
    /**
     * Each element must be a JSON String and is parsed with typeRef.
     */
    override suspend fun emit(value: Any) {
        collector.emit(DataLoader.mapper().readValue(value as String, typeRef))
    }
}
