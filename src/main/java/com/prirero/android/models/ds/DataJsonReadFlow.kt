/*
 * Turns a flow of strings into a flow of T by parsing each string as JSON with the given type
 * reference.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow implementation for load function.
 */
class DataJsonReadFlow<T>(
    private val upstream: Flow<String>,
    private val typeRef: TypeReference<T>,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collect call collects the upstream again, and a parse failure ends collection with
        // that exception.
        upstream.collect(SourceJsonReadCollector(collector, typeRef))
    }
}
