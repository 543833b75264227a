/*
 * Presents an untyped flow as a Flow of response strings by collecting it through
 * BlockResponseTextCollector, which drops missing texts.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BlockResponseTextFlow(
    private val flow: Flow<Any?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        return flow
            .collect(
                BlockResponseTextCollector(collector)
            )
    }
}
