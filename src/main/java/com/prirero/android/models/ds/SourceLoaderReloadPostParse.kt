/*
 * Sends a POST through the service and emits the response decoded into the target type by the
 * service's Jackson converter, or null when the request returns null.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository as ApiService
import kotlinx.coroutines.flow.FlowCollector as DataCollector

class SourceLoaderReloadPostParse<T>(
    private val service: ApiService,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>?,
    private val additionalHeaders: Map<String, String>?,
    private val cache: Boolean,
    private val typeRef: TypeReference<T?>
) {
    /**
     * Exceptions from the request or from parsing are not caught here, so they reach the caller.
     */
    suspend operator fun invoke(collector: DataCollector<T?>) {
        collector.emit(
            (
                service.request(
                    m = "POST",
                    u = endpoint,
                    params = bodyWithRequiredParams,
                    headers = additionalHeaders ?: mapOf(),
                    useCache = cache
                )
            )?.let { ApiService.jacksonConverter.readValue(it, typeRef) as T }
        )
    }
}
