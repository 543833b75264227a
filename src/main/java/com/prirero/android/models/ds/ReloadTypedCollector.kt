/*
 * Parses each incoming value as JSON into the typeRef type with the shared mapper and forwards it;
 * a value that is not a String fails the cast.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class ReloadTypedCollector(
    private val collector: FlowCollector<Any>,
    private val typeRef: TypeReference<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        collector.emit(ObjectMapperFactory.getMapper().readValue(value as String, typeRef))
    }
}
