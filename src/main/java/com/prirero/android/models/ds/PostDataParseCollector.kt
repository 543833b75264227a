/*
 * Parses each received value, cast to String, with the shared mapper into the reference type and
 * forwards the result; PostDataParseFlow wraps its collectors in it.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class PostDataParseCollector(
    private val collector: FlowCollector<Any?>,
    private val reference: TypeReference<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) =
        collector.emit(ObjectMapperFactory.getMapper().readValue(value as String, reference))
}
