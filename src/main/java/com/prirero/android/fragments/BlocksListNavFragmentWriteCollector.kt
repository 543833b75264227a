/*
 * Builds a string collector that parses each value with the API mapper and forwards the result
 * downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import core.ApiRequester

fun BlocksListNavFragmentWriteCollector(collector: FlowCollector<List<BlockInfo<*, *>>>, reference: TypeReference<List<BlockInfo<*, *>>>): FlowCollector<String> {
    return FlowCollector { response: String ->
        var result = ApiRequester.mapper().readValue(response, reference)
        // Reached only if parsing succeeded; exceptions propagate to whoever is collecting.
        collector.emit(result)
    }
}
