/*
 * Routes the source through ReloadTypedCollector; ReloadErrorHandler uses it to turn stored
 * response strings into typed values.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadTypedFlow(private val source: Flow<Any>, private val typeRef: TypeReference<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(ReloadTypedCollector(collector, typeRef))
    }
}
