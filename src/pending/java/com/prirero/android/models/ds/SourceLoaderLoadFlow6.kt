package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import common.DataCollector
import common.ApiService
import common.FlowFactory

class SourceLoaderLoadFlow6<T : Any>(
    private val service: ApiService,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<Any?, Any?>
) {
    suspend operator fun invoke(collector: DataCollector<T?>, error: Throwable?) {
        val body = bodyWithRequiredParams.hashCode()
        // The session is read only while logged in; otherwise the request is built with an empty
        // id.
        val eid = if (service.isLoggedIn()) service.session().appEIDPID else ""
        val responseType: TypeReference<T> = SourceLoaderLoadFlow6Type()
        val request = service.api().dataSourceApi().requestFor(endpoint, body, eid)

        // Parses the response on the service dispatcher and emits the awaited result
        collector.emit(
            FlowFactory.collectLast(
                mappedFlow = FlowFactory.toMappedFlow(
                    source = SourceLoaderLoadFlow3(
                        source = SourceLoaderLoadFlow2(FlowFactory.toFlow(request)),
                        typeRef = responseType
                    ),
                    dispatcher = service.dispatcher()
                )
            )
        )
    }
}
