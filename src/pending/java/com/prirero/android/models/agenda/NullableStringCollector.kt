package com.prirero.android.models.agenda

import shared.Payload
import shared.ValueCollector

class NullableStringCollector(private val collector: ValueCollector<String?>) : ValueCollector<Payload?> {

    override suspend fun emit(value: Payload?) {
        // Null payloads and payloads with null text are dropped, not forwarded.
        value?.text()?.let { collector.emit(it) }
    }
}
