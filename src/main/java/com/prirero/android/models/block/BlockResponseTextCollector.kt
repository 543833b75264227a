/*
 * Unwraps each upstream StringWrapper to its response text and forwards it, dropping null items
 * and null responses.
 */
package com.prirero.android.models.block

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as StringWrapper

internal class BlockResponseTextCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Any?> {
    override suspend fun emit(it: Any?) {
        val s = it as StringWrapper?
        val value = s?.response
        value?.let { collector.emit(it) }
    }
}
