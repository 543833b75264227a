/*
 * Adapts a flow of strings into a flow of typed values; each collection wraps the caller's
 * collector in a SourceJsonReadCollector built with the type reference.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import kotlinx.coroutines.flow.Flow as DataFlow

class SourceJsonReadFlow<T : Any>(
    private val source: DataFlow<String>,
    private val typeRef: TypeReference<T>
) : DataFlow<T> {
    override suspend fun collect(collector: DataCollector<T>) {
        source.collect(SourceJsonReadCollector(collector, typeRef))
    }
}
