package com.prirero.android.models.agenda

import shared.Payload
import shared.ValueCollector
import shared.ValueFlow

class NullableStringFlow(private val source: ValueFlow<Payload?>) : ValueFlow<String?> {
    override suspend fun collect(collector: ValueCollector<String?>) {
        // Downstream receives only non-null strings, despite the String? type.
        source.collect(NullableStringCollector(collector))
    }
}
