package com.prirero.android.models.ds

import o.FlowCollector
import o.Payload

/**
 * Passes on the text of each Payload and drops the rest.
 */
class ReloadStringCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null values and null text are skipped; non-Payload values throw.
        val text = (value as Payload?)?.text() ?: return
        collector.emit(text)
    }
}
