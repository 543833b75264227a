/*
 * Turns a flow of nullable cached payloads into a flow of their response strings, skipping each
 * value where the payload or its response is null.
 */
package com.prirero.android.models.agenda

import common.CachedResponse as Payload
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import kotlinx.coroutines.flow.Flow as ValueFlow

class NullableStringFlow(private val source: ValueFlow<Payload?>) : ValueFlow<String?> {
    override suspend fun collect(collector: ValueCollector<String?>) {
        source.collect(NullableStringCollector(collector))
    }
}
