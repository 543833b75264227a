/*
 * Collects emitted maps and sets canRequest to whether states[profileId] equals "none"; a missing
 * or non-map states entry leaves the flag unchanged.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StatesCollector(private val profileId: String) : FlowCollector<Map<String, Any?>> {

    var canRequest = true

    override suspend fun emit(value: Map<String, Any?>) {
        val states = value["states"]
        if (states is Map<*, *>) {
            canRequest = states[profileId] == "none"
        }
    }
}
