package com.prirero.android.models.agenda

import o.FlowCollector
import o.StringHolder

/**
 * Emits the string of each holder, skipping null holders and null strings.
 */
class MasterAgendaRowInfoLoadSlotsFromDsInlinedLoad14Collector2(private val collector: FlowCollector<String>) : FlowCollector<StringHolder?> {
    override suspend fun emit(value: StringHolder?) {
        // A null holder or null string produces no emission, so downstream never receives null.
        value?.value()?.let {
            collector.emit(it)
        }
    }
}
