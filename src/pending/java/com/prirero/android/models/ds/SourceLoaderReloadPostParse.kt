package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiService
import common.DataCollector

class SourceLoaderReloadPostParse<T>(
    private val service: ApiService,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<Any?, Any?>?,
    private val additionalHeaders: Map<Any?, Any?>?,
    private val cache: Boolean,
    private val typeRef: TypeReference<T?>
) {
    suspend operator fun invoke(collector: DataCollector<T?>) {
        // Unlike SourceLoaderReloadPost, request and conversion exceptions propagate to the caller
        // here.
        collector.emit(
            ApiService.mapper().convertValue(
                service.request(
                    type = "POST",
                    service = endpoint,
                    params = bodyWithRequiredParams,
                    headers = additionalHeaders,
                    refreshCache = cache
                ) as String?,
                typeRef
            ) as T
        )
    }
}
