package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flowOf
import o.EventRepository

/**
 * bodyHash is Map.hashCode, which ignores entry order, so the lookup matches any request with
 * equal body entries.
 */
internal class ErrorFallbackAction(
    private val repository: EventRepository,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any>
) {
    // On failure, emits the first locally stored response for the same request instead.
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>, throwable: Throwable) {
        // firstOrNull() stops the cached flow after one value; if it ends without a usable body the
        // original error is rethrown. flowOn runs the query and parsing on repository.dispatcher.
        collector.emit(
            ReadValueFlow(
                upstream = ServerResponseStringFlow(
                    upstream = repository
                        .database
                        .eventDao()
                        .query(
                            endpoint,
                            bodyWithRequiredParams.hashCode(),
                            // activeEvent is lateinit; without an active event the id is empty
                            try {
                                repository.activeEvent.appEIDPID
                            } catch (e: UninitializedPropertyAccessException) {
                                ""
                            }
                        )
                        .let { flowOf(it) }
                ),
                typeRef = object : TypeReference<CalendarInfo>() {}
            )
                .flowOn(repository.dispatcher)
                .firstOrNull() ?: throw throwable
        )
    }
}
