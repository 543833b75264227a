package com.prirero.android.models.ds

import o.FlowCollector
import o.Repository
import o.flowOn
import o.write

class ReloadCatchHandler(
    private val repository: Repository,
    private val endpoint: String
) {
    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    suspend fun invoke(collector: FlowCollector<in Any?>, cause: Throwable) {
        // Without a session, an empty eid is sent and session() is never read.
        val eid = if (repository.hasSession()) repository.session().appEIDPID else ""
        val typeRef = ReloadTypeReference()
        // Fetch the endpoint again and emit the first decoded result
        val result = ReloadDecodeFlow(
            ReloadStringFlow(repository.api().service().fetch(endpoint, 0, eid).write()),
            typeRef
        ).flowOn(repository.dispatcher()).write()
        // One emission per invocation, downstream of whatever failed upstream.
        collector.emit(result)
    }
}
