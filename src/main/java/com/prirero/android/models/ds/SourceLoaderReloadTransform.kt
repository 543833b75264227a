/*
 * Turns a string flow into a typed flow by collecting the source through
 * SourceLoaderReloadMapCollector, so each JSON string is parsed again on every collection.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import kotlinx.coroutines.flow.Flow as DataFlow

class SourceLoaderReloadTransform<T : Any>(
    private val source: DataFlow<String>,
    private val typeRef: TypeReference<T>
) : DataFlow<T> {
    override suspend fun collect(collector: DataCollector<T>) {
        source.collect(SourceLoaderReloadMapCollector(collector, typeRef))
    }
}
