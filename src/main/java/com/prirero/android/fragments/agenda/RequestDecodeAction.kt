/*
 * Sends the parameters by POST, decodes the returned body with the repository's Jackson converter
 * and emits exactly one CalendarInfo. Unlike PostRequestAction, neither request nor parse failures
 * are caught, so both reach whoever collects the flow.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.EventRepository

internal class RequestDecodeAction(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<CalendarInfo>
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // With cache set, the repository may take its caching path for this call.
        val body = repository.request(
            m = "POST",
            u = endpoint,
            params = bodyWithRequiredParams,
            headers = additionalHeaders,
            useCache = cache
        )

        // readValue parses the response text onto CalendarInfo.
        collector.emit(EventRepository.jacksonConverter.readValue(body, typeRef))
    }
}
