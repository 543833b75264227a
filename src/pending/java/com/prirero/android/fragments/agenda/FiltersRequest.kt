package com.prirero.android.fragments.agenda

import o.ApiClient
import o.ErrorLogger
import o.missingTypeIdException

class FiltersRequest(
    private val client: ApiClient,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val additionalHeaders: Map<String, Any?>,
    private val cache: Boolean,
) {
    suspend fun invoke(collector: missingTypeIdException<List<FilterCategory>>) {
        // Failures are reported to ErrorLogger and not rethrown, so invoke always returns
        // normally.
        try {
            client.request(method = "POST", endpoint = endpoint, body = bodyWithRequiredParams, headers = additionalHeaders, cache = cache)
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }
}
