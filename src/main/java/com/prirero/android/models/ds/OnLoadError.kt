/*
 * Looks up the cached response stored for an endpoint under the active event's app id,
 * deserializes its text with Jackson on the service dispatcher, and emits the first result, or
 * null when nothing is stored.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import o.EventRepository as ApiService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

internal suspend fun FlowCollector<Any?>.onLoadError(service: ApiService, endpoint: String) {
    val appId = if (service.hasActiveEvent) service.activeEvent.appEIDPID else ""

    // The anonymous subclass keeps the type for Jackson; reading into Any yields Jackson's default
    // maps, lists and scalars.
    val targetType = object : TypeReference<Any>() {}

    // A null response or payload leaves the flow empty, so firstOrNull() emits null
    // instead of a cached value.
    return emit(
        flowOf(service.database.eventDao().query(endpoint, 0, appId))
            .mapNotNull { it?.response }
            .map {
                ApiService.jacksonConverter.readValue(it, targetType)
            }.flowOn(service.dispatcher)
            .firstOrNull()
    )
}
