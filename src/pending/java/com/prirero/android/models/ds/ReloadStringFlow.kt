/*
 * Retypes a flow of nullable values as a flow of strings by casting each value as it passes; a
 * null or non-String value makes the cast throw.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadStringFlow(private val source: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                collector.emit(value as String)
            }
        })
    }
}
