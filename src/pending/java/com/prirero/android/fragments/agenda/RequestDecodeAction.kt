package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import common.EventRepository

internal class RequestDecodeAction(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<CalendarInfo>
) {
    /**
     * Emits exactly one CalendarInfo per call; request and conversion failures propagate to the
     * caller, unlike PostRequestAction.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        val body = repository.request(
            method = "POST",
            endpoint = endpoint,
            body = bodyWithRequiredParams,
            headers = additionalHeaders,
            cache = cache
        )

        // convertValue maps the already-decoded body onto CalendarInfo without re-reading it as
        // text.
        collector.emit(EventRepository.objectMapper().convertValue(body, typeRef))
    }
}
