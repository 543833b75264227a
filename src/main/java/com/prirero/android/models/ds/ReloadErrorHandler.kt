/*
 * Falls back to a stored response after a request fails. It looks up a row in the local event
 * database by endpoint, request body hash and active event id, then emits that row parsed into
 * typeRef; if nothing is found, it rethrows the failure.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import o.EventRepository as DataLoader

internal class ReloadErrorHandler(
    private val loader: DataLoader,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>
) {
    suspend operator fun invoke(collector: FlowCollector<Any>, throwable: Throwable) {
        val bodyId = bodyWithRequiredParams.hashCode()
        val eid = if (loader.hasActiveEvent) loader.activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<Any>() {}
        // listOfNotNull turns a missing row into an empty flow. The query runs in the caller's
        // context, while the parsing runs on loader.dispatcher.
        val flow = ReloadTypedFlow(
            ReloadStringFlow(listOfNotNull(loader.database.eventDao().query(endpoint, bodyId, eid)).asFlow()),
            typeRef
        ).flowOn(loader.dispatcher)
        // Only the first parsed value is emitted; with none, the original error is rethrown.
        collector.emit(flow.firstOrNull() ?: throw throwable)
    }
}
