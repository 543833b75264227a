/*
 * Parses each upstream JSON string into typeRef's type and forwards the result to the wrapped
 * collector.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class BlockJsonReadCollector(
    private val collector: FlowCollector<Any?>,
    private val typeRef: TypeReference<out Any>
) : FlowCollector<Any?> {
    override suspend fun emit(it: Any?) {
        // The unchecked cast throws on a null or non-String value, which ends the collection.
        val safeReturnValue = ObjectMapperFactory.getMapper().readValue(it as String, typeRef)
        collector.emit(safeReturnValue)
    }
}
