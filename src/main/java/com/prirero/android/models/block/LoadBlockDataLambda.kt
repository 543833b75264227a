/*
 * Looks up a stored response for the endpoint in the event database and deserializes it through
 * ReadBlockFlow on the loader's dispatcher. It then emits the first result to the collector, or
 * throws the given cause when there is none.
 */
package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import o.EventRepository as BlockDataLoader

/**
 * Fetches the block data from the endpoint, deserializes it and emits the result to the collector
 */
internal class LoadBlockDataLambda(
    private val blockDataLoader: BlockDataLoader,
    private val endpoint: String
) {

    suspend operator fun invoke(collector: FlowCollector<Any>, cause: Throwable) {
        // Stays empty when no event is active, and the query then runs with this empty value.
        var eidAID = ""
        if (blockDataLoader.hasActiveEvent) {
            eidAID = blockDataLoader.activeEvent.appEIDPID
        }

        // A missing row or a null response leaves the source empty, which makes firstOrNull below
        // return null.
        val source = listOfNotNull(
            blockDataLoader.database.eventDao().query(endpoint, 0, eidAID)?.response
        ).asFlow()
        val reference = object : TypeReference<Any>() { }

        val flow = ReadBlockFlow(
            source.filterIsInstance<String>(),
            reference
        ).flowOn(blockDataLoader.dispatcher)
        collector.emit(flow.firstOrNull() ?: throw cause)
    }
}
