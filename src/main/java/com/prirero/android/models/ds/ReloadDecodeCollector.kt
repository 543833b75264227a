/*
 * A collector stage that parses each upstream string with the shared Jackson mapper and type
 * reference, then forwards the decoded value downstream.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

// Decodes each JSON response body with the given type reference.
class ReloadDecodeCollector(
    private val collector: FlowCollector<Any?>,
    private val typeRef: TypeReference<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val body = value as String?
        val decoded = ObjectMapperFactory.getMapper()
            .readValue<Any?>(body, typeRef)
        // Exceptions from readValue propagate through the flow, so nothing is emitted for a body
        // that fails to parse.
        collector.emit(decoded)
    }
}
