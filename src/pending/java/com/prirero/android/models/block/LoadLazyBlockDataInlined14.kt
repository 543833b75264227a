package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.ApiClient
import o.FlowHelper

internal class LoadLazyBlockDataInlined14(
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
        val appEid = if (client.hasAppEid()) client.config.appEIDPID else ""
        val typeRef = object : TypeReference<String>() {}
        val source = FlowHelper.wrapApiKeyErrors(
            client
                .api()
                .blockApi()
                .request(endpoint, bodyHash, appEid)
        )
        // The chain runs on client.dispatcher. It unwraps each StringWrapper, then reads its JSON
        // text as a String through typeRef.
        val value = FlowHelper.awaitValue(
            FlowHelper.flowOn(
                LoadLazyBlockDataInlined4(LoadLazyBlockDataInlined8(source), typeRef),
                client.dispatcher
            )
        )
        collector.emit(value)
    }
}
