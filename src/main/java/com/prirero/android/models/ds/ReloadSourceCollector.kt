/*
 * Wraps a downstream collector and parses each upstream value, which must be a String, as JSON
 * into the typeRef type before forwarding it.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class ReloadSourceCollector(
    private val collector: FlowCollector<Any>,
    private val typeRef: TypeReference<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        collector.emit(ObjectMapperFactory.getMapper().readValue(value as String, typeRef))
    }
}
