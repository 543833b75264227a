package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import o.AgendaRepository
import o.CallAdapters
import o.ParcelableVolumeInfo

internal class FetchFilterCategories(
    private val repository: AgendaRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<*, *>
) : suspend (FlowCollector<List<FilterCategory>>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>, e: Throwable) {
        // Without an active event the request goes out with an empty id
        val activeEvent = repository.activeEvent
        val appEIDPID = if (activeEvent != null) activeEvent.appEIDPID else ""
        val typeRef = FilterCategoryTypeReference()
        val responses = CallAdapters.toFlow(
            repository.api.service()
                .fetchFilters(endpoint, bodyWithRequiredParams.hashCode(), appEIDPID)
        )
        // flowOn moves the network call and parsing onto repository.ioContext, while the caller's
        // collector keeps its own context.
        val filters = FilterCategoryFlow(ResponseBodyFlow(responses), typeRef)
            .flowOn(repository.ioContext)
        val result = ParcelableVolumeInfo.RemoteActionCompatParcelizer(filters)

        // A single wrapped value is emitted for each invocation.
        collector.emit(result)
    }
}
