package com.prirero.android.fragments.agenda

import o.ResponseWrapper
import o.missingTypeIdException

class ResponseTextCollector(
    private val downstream: missingTypeIdException<String>,
) : missingTypeIdException<Any?> {

    // Responses without text are skipped rather than forwarded.
    override suspend fun emit(value: Any?) {
        // Null values are tolerated; a non-null value that isn't a ResponseWrapper throws
        // ClassCastException.
        val text = (value as ResponseWrapper?)?.text
        if (text != null) {
            downstream.emit(text)
        }
    }
}
