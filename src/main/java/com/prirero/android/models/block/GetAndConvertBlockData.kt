/*
 * Fetches a block with a GET request to endpoint, decodes the response into typeRef's type with
 * the client's shared converter, and emits that single value.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as ApiClient

private class GetAndConvertBlockData(
    private val client: ApiClient,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>?,
    private val cache: Boolean,
    private val typeRef: TypeReference<out Any>
) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        // Null headers become an empty map, and cache is passed through as useCache, so the client
        // decides whether a stored response is used.
        val response =
            client
                .request(
                    "GET",
                    u = endpoint,
                    headers = additionalHeaders ?: mapOf(),
                    useCache = cache
                )
        // readValue parses the fetched response as typeRef's type. A mismatched shape throws
        // instead of emitting.
        val safeReturnValue =
            ApiClient.jacksonConverter
                .readValue(response, typeRef)
        collector.emit(safeReturnValue)
    }
}
