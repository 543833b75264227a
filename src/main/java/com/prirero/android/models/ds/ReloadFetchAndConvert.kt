/*
 * Fetches the endpoint with a GET request through the loader, then emits the response parsed by
 * the loader's Jackson converter into the typeRef type.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository as DataLoader

internal class ReloadFetchAndConvert(
    private val loader: DataLoader,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<Any>
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        // Request and parse failures are not caught here, so they reach whoever is collecting.
        loader.request("GET", endpoint, headers = additionalHeaders, useCache = cache).let {
            // Exactly one value is emitted per call, parsed as JSON into typeRef.
            collector.emit(DataLoader.jacksonConverter.readValue(it, typeRef))
        }
    }
}
