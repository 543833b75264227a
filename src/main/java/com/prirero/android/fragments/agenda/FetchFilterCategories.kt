package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.firstOrNull
import o.EventRepository as AgendaRepository
import o.toResponseFlow
import com.prirero.android.fragments.agenda.ServerResponseStringFlow as ResponseBodyFlow

internal class FetchFilterCategories(
    private val repository: AgendaRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<*, *>
) : suspend (FlowCollector<List<FilterCategory>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>, e: Throwable) {
        // Without an active event the cached answer is looked up with an empty id
        val activeEvent = if (repository.hasActiveEvent) repository.activeEvent else null
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""
        val typeRef = FilterCategoryTypeReference()
        val responses = repository.database.eventDao()
                .toResponseFlow(endpoint, bodyWithRequiredParams.hashCode(), appEIDPID)
        // flowOn moves the cache read and parsing onto repository.dispatcher, while the caller's
        // collector keeps its own context.
        val filters = FilterCategoryFlow(ResponseBodyFlow(responses), typeRef)
            .flowOn(repository.dispatcher)
        val result = filters.firstOrNull() ?: throw e

        // A single wrapped value is emitted for each invocation.
        collector.emit(result)
    }
}
