package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import o.EventRepository as ApiClient

internal class CachedBlockDataFallback(
    private val client: ApiClient,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<*, *>
) {
    // Called with the upstream failure; loads the block once more and emits the parsed result.
    suspend operator fun invoke(collector: FlowCollector<Any?>, cause: Throwable) {
        // The request carries the body's hash, not the body itself, so equal maps give equal
        // hashes.
        val bodyHash: Int = bodyWithRequiredParams.hashCode()
        // Without an app EID, an empty string is sent in its place.
        val appEid = if (client.hasActiveEvent) client.activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<Any>() {}
        val source = listOfNotNull(
            client
                .database.eventDao()
                .query(endpoint, bodyHash, appEid)
        ).asFlow()
        // The chain runs on client.dispatcher. It unwraps each StringWrapper, then reads its JSON
        // text through typeRef.
        val value = BlockJsonReadFlow(BlockResponseTextFlow(source), typeRef)
            .flowOn(client.dispatcher)
            .firstOrNull()
        collector.emit(value)
    }
}
