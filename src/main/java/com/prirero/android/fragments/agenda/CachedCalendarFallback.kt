/*
 * Recovers from a failed calendar load by emitting a cached copy: cached payloads for the endpoint
 * lose those without a body, the rest are parsed into CalendarInfo, and the first result is
 * emitted.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.firstOrNull
import o.EventRepository as ApiClient
import o.toResponseFlow

class CachedCalendarFallback(private val client: ApiClient, private val endpoint: String) {

    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, cause: Throwable) {
        // activeEvent is lateinit; while it is unset an empty id is used
        val appEIDPID = try {
            client.activeEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeRef = object : TypeReference<CalendarInfo>() {}
        // flowOn moves the cache read and parsing onto client.dispatcher, and firstOrNull stops
        // after one value; if there is none, the original cause is rethrown.
        val calendar = CalendarJsonReadFlow(
            CalendarResponseTextFlow(client.database.eventDao().toResponseFlow(endpoint, 0, appEIDPID)),
            typeRef)
            .flowOn(client.dispatcher)
            .firstOrNull() ?: throw cause
        collector.emit(calendar)
    }

}
