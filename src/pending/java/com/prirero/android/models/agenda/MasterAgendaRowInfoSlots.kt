package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import o.AgendaRepository
import o.awaitResult
import o.toFlow

// Loads the rows from the given endpoint and emits them to this collector.
suspend fun FlowCollector<List<BaseAgendaRowInfo>>.emitSlots(repository: AgendaRepository, endpoint: String, cause: Throwable) {
    // Stays empty unless a user is logged in; only then is the session's appEIDPID sent with the
    // request.
    var appEIDPID = ""
    if (repository.isLoggedIn()) {
        appEIDPID = repository.userSession().appEIDPID
    }
    val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
    // Null payloads are dropped, parsing runs on the repository dispatcher, and the one awaited
    // list is emitted once.
    val result: List<BaseAgendaRowInfo> = repository.api().service().fetchSlots(endpoint, 0, appEIDPID).toFlow()
        .filterNotNull()
        .map { ObjectMapper().readValue(it, typeRef) }
        .flowOn(repository.dispatcher())
        .awaitResult()
    emit(result)
}
