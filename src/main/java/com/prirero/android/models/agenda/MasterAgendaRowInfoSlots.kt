package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import o.EventRepository

// Loads the rows from the given endpoint and emits them to this collector.
suspend fun FlowCollector<List<BaseAgendaRowInfo>>.emitSlots(repository: EventRepository, endpoint: String, cause: Throwable) {
    // Stays empty unless a user is logged in; only then is the session's appEIDPID sent with the
    // request.
    var appEIDPID = ""
    if (repository.hasActiveEvent) {
        appEIDPID = repository.activeEvent.appEIDPID
    }
    val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
    // Null payloads are dropped, parsing runs on the repository dispatcher, and the one awaited
    // list is emitted once. Without a cached list the original error is rethrown.
    val result: List<BaseAgendaRowInfo> = flowOf(repository.database.eventDao().query(endpoint, 0, appEIDPID)?.response)
        .filterNotNull()
        .map { ObjectMapper().readValue(it, typeRef) }
        .flowOn(repository.dispatcher)
        .firstOrNull() ?: throw cause
    emit(result)
}
