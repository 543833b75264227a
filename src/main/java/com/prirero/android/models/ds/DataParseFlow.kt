/*
 * Turns a flow of JSON strings into a flow of T, parsing each item through DataParseCollector with
 * the stored type reference.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow implementation for load function.
 */
class DataParseFlow<T>(
    private val upstream: Flow<String>,
    private val typeRef: TypeReference<T>,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A parse or cast failure ends this collection with that exception.
        upstream.collect(DataParseCollector(collector, typeRef))
    }
}
