/*
 * Unwraps the response text from each cached response and forwards only the text downstream.
 */
package com.prirero.android.fragments.agenda

import common.CachedResponse as ResponseWrapper
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class ResponseTextCollector(
    private val downstream: missingTypeIdException<String>,
) : missingTypeIdException<Any?> {

    // Responses without text are skipped rather than forwarded.
    override suspend fun emit(value: Any?) {
        // A null value and a null response both produce null and are dropped. A value of any other
        // type makes the cast throw.
        val text = (value as ResponseWrapper?)?.response
        if (text != null) {
            downstream.emit(text)
        }
    }
}
