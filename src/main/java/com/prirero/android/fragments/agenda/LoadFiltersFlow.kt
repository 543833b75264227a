/*
 * Re-collects an upstream string flow, handing each value to a LoadFiltersCollectorAdapter built
 * around the downstream collector.
 */
package com.prirero.android.fragments.agenda

import kotlinx.coroutines.flow.FlowCollector as DataCollector
import kotlinx.coroutines.flow.Flow as DataFlow

internal class LoadFiltersFlow(
    private val upstream: DataFlow<String>
) : DataFlow<String> {
    override suspend fun collect(collector: DataCollector<String>) {
        upstream.collect(LoadFiltersCollectorAdapter(collector))
    }
}
