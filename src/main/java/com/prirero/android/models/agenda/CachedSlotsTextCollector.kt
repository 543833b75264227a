package com.prirero.android.models.agenda

import kotlinx.coroutines.flow.FlowCollector
import common.CachedResponse as StringHolder

/**
 * Emits the string of each holder, skipping null holders and null strings.
 */
class CachedSlotsTextCollector(private val collector: FlowCollector<String>) : FlowCollector<StringHolder?> {
    override suspend fun emit(value: StringHolder?) {
        // A null holder or null string produces no emission, so downstream never receives null.
        value?.response?.let {
            collector.emit(it)
        }
    }
}
