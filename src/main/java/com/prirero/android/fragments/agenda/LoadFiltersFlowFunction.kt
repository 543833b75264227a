/*
 * Rebuilds filter categories from stored data by chaining four flows: the DAO response flow,
 * ServerResponseStringFlow, LoadFiltersFlow and LoadFiltersDecoder.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as DataCollector
import com.prirero.android.fragments.agenda.ServerResponseStringFlow as FlowFactory
import o.EventRepository as Repository
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import o.toResponseFlow

/**
 * Reads the cached first page of filter categories of the endpoint and emits the decoded list once;
 * without one, the cause is rethrown.
 */
internal class LoadFiltersFlowFunction(
    private val repository: Repository,
    private val endpoint: String
) : suspend (DataCollector<List<FilterCategory>>, Throwable?) -> Unit {
    override suspend fun invoke(collector: DataCollector<List<FilterCategory>>, cause: Throwable?) {
        // Uses an empty id when no event is active, so activeEvent is never read in that case.
        val appEIDPID = if (repository.hasActiveEvent) repository.activeEvent.appEIDPID else ""
        val typeRef = object : TypeReference<List<FilterCategory>>() {}
        val responseFlow = repository.database.eventDao().toResponseFlow(endpoint, 0, appEIDPID)
        val stringFlow = FlowFactory(responseFlow)
        val decodedFlow = LoadFiltersFlow(stringFlow)
        val objectFlow = LoadFiltersDecoder(decodedFlow, typeRef)
        // Collection and decoding run on the repository dispatcher, and firstOrNull stops after
        // the first list. If no list arrives and cause is null, NoSuchElementException is thrown.
        val result = objectFlow.flowOn(repository.dispatcher).firstOrNull() ?: throw cause ?: NoSuchElementException()
        collector.emit(result)
    }
}
