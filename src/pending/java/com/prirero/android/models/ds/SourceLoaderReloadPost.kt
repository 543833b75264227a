package com.prirero.android.models.ds

import common.ApiService
import common.DataCollector
import common.ErrorReporter

class SourceLoaderReloadPost(
    private val service: ApiService,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<Any?, Any?>?,
    private val additionalHeaders: Map<Any?, Any?>?,
    private val cache: Boolean
) {

    suspend operator fun invoke(collector: DataCollector<String?>) {
        // Any request exception is reported and swallowed, so invoke never throws for a failed
        // POST.
        try {
            service.request(
                type = "POST",
                service = endpoint,
                params = bodyWithRequiredParams,
                headers = additionalHeaders,
                refreshCache = cache
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
