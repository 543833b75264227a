/*
 * Wraps a downstream collector: each emitted value is cast to String, parsed with the shared
 * Jackson mapper into the reference type, and forwarded; non-String values throw
 * ClassCastException.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataJsonReadCollector(
    private val collector: FlowCollector<Any?>,
    private val reference: TypeReference<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) =
        collector.emit(ObjectMapperFactory.getMapper().readValue(value as String, reference))
}
