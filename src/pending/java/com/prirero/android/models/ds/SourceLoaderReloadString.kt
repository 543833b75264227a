package com.prirero.android.models.ds

import common.DataCollector
import common.Payload

class SourceLoaderReloadString(private val collector: DataCollector<String?>) : DataCollector<Payload?> {
    override suspend fun emit(value: Payload?) {
        // A null Payload and a Payload with a null value are both dropped.
        val payload = value?.getValue()
        // Only non-null payload values are passed on
        if (payload != null) {
            collector.emit(payload)
        }
    }
}
