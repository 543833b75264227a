package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector

/** Hands each filters response string on to the downstream collector. */
internal class LoadFiltersCollectorAdapter(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        downstream.emit(value)
    }
}
