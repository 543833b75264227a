package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import common.DataCollector
import common.DataFlow

class SourceLoaderLoadFlow3<T : Any>(
    private val source: DataFlow<String>,
    private val typeRef: TypeReference<T>
) : DataFlow<T> {
    /**
     * Nothing is read from the source until this flow is collected, and each collection parses the
     * strings again into T.
     */
    override suspend fun collect(collector: DataCollector<T>) {
        source.collect(SourceLoaderLoadFlow3Collector(collector, typeRef))
    }
}
