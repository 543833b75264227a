/*
 * Sends one POST through the repository and parses the returned JSON text into a list of filter
 * categories with the shared object mapper. It then emits that list exactly once to the collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import o.ApiClient
import o.EventRepository
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class FiltersConvertRequest(
    private val client: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, Any?>,
    private val cache: Boolean,
    private val typeRef: TypeReference<List<FilterCategory>>,
) {
    suspend fun invoke(collector: missingTypeIdException<List<FilterCategory>>) {
        // The map casts are unchecked, so no entry is verified here. The result must be a String
        // or the cast throws, and any request, cast or parse failure propagates to the caller
        // before anything is emitted.
        val json = client.request(m = "POST", u = endpoint, params = bodyWithRequiredParams as Map<String, Any>, headers = additionalHeaders as Map<String, String>, useCache = cache) as String
        val typedList = ApiClient.Companion.objectMapper().readValue(json, typeRef)
        collector.emit(typedList)
    }
}
