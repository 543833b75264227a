package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import common.ApiService
import common.DataCollector

class SourceLoaderReloadMapCollector<T>(
    private val collector: DataCollector<T>,
    private val typeRef: TypeReference<T>
) : DataCollector<String> {
    /**
     * Each string must be a complete JSON document; a parse exception stops the upstream
     * collection.
     */
    override suspend fun emit(value: String) {
        collector.emit(ApiService.mapper().readValue(value, typeRef))
    }
}
