package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import o.EventRepository

/**
 * Handles an upstream error by emitting the cached response stored for the endpoint.
 */
class CachedSlotsFallback(private val api: EventRepository, private val endpoint: String, private val bodyWithRequiredParams: Map<String, Any?>) {
    suspend operator fun invoke(collector: FlowCollector<List<BaseAgendaRowInfo>>, e: Throwable) {
        // Maps with equal entries give the same hash, so an identical request body finds its
        // cached row.
        val params = bodyWithRequiredParams.hashCode()
        val profileId: String = if (api.hasActiveEvent) {
            val session = api.activeEvent
            session.appEIDPID
        } else {
            ""
        }
        val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
        // Without a session, the lookup uses an empty profile id.
        val query = flowOf(api.database.eventDao().query(endpoint, params, profileId))
        val cached = CachedSlotsParseFlow(CachedSlotsTextFlow(query), typeRef)
            .flowOn(api.dispatcher)
        // If no cached string is emitted, the original error is rethrown.
        collector.emit(cached.firstOrNull() ?: throw e)
    }
}
