package com.prirero.android.models.block

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import o.AudioAttributesImplApi21Parcelizer
import shared.BlockDataLoader

/**
 * Fetches the block data from the endpoint, deserializes it and emits the result to the collector
 */
internal class LoadBlockDataLambda(
    private val blockDataLoader: BlockDataLoader,
    private val endpoint: String
) {

    suspend operator fun invoke(collector: FlowCollector<Any>, cause: Throwable) {
        var eidAID = ""
        if (blockDataLoader.hasAppId()) {
            eidAID = blockDataLoader.config().appEIDPID
        }

        val source = AudioAttributesImplApi21Parcelizer.write(
            blockDataLoader.api().blockService().fetch(endpoint, 0, eidAID)
        )
        val reference = object : TypeReference<Any>() { }

        val flow = ReadBlockFlow(
            source.filterIsInstance<String>(),
            reference
        ).flowOn(blockDataLoader.dispatcher())
        collector.emit(AudioAttributesImplApi21Parcelizer.write(flow))
    }
}
