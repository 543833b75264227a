/*
 * Recovers from a failed flow by taking a stored response for the endpoint from the event
 * database, decoding it and emitting the result to the collector.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as Repository
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

class ReloadCatchHandler(
    private val repository: Repository,
    private val endpoint: String
) {
    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    suspend fun invoke(collector: FlowCollector<in Any?>, cause: Throwable) {
        val eid = if (repository.hasActiveEvent) repository.activeEvent.appEIDPID else ""
        val typeRef = ReloadTypeReference()
        // Fetch the endpoint again and emit the first decoded result
        val result = ReloadDecodeFlow(
            ReloadStringFlow(listOfNotNull(repository.database.eventDao().query(endpoint, 0, eid)).asFlow()),
            typeRef
        ).flowOn(repository.dispatcher).firstOrNull()
        // Null is emitted when there is no stored row or response text. The query runs before
        // flowOn, so only the extracting and decoding run on the repository dispatcher.
        collector.emit(result)
    }
}
