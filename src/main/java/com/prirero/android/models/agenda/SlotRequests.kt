package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import common.Logger
import o.EventRepository
import o.readData

/** An enum data source's values (its params) read as [type]; no event or request is needed. */
internal fun <T> SourceLoader.loadEnumValues(type: TypeReference<T>): T =
    ObjectMapperFactory.getObjectMapper().convertValue(dataSource.params, type)

/** GETs [url] with [headers] (from the cache when [cache]) and reads the JSON answer as [type]. */
internal suspend fun <T> EventRepository.get(url: String, headers: Map<String, String>, cache: Boolean, type: TypeReference<T>): T =
    readData(request("GET", url, null, headers, cache), type)

/** POSTs [body] to [url] with [headers] and reads the JSON answer as [type]. */
internal suspend fun <T> EventRepository.post(
    url: String,
    body: Map<String, Any>,
    headers: Map<String, String>,
    cache: Boolean,
    type: TypeReference<T>
): T = readData(request("POST", url, body, headers, cache), type)

internal fun EventRepository.logRequestError(url: String, error: Throwable) {
    Logger.logError(error, "Request failed: $url")
}

internal fun EventRepository.logRequestError(url: String, body: Map<String, Any>, error: Throwable) {
    Logger.logError(error, "Request failed: $url with ${body.keys}")
}
