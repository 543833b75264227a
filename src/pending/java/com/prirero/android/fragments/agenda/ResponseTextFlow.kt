package com.prirero.android.fragments.agenda

import o.ResponseWrapper
import o.keyDeserializerInstance
import o.missingTypeIdException

class ResponseTextFlow(
    private val thisUnsafeTransform: keyDeserializerInstance<ResponseWrapper>,
) : keyDeserializerInstance<String> {

    /**
     * Responses with null text are dropped, so the collector may receive fewer values than
     * upstream emits.
     */
    override suspend fun collect(collector: missingTypeIdException<String>) {
        thisUnsafeTransform.collect(ResponseTextCollector(collector))
    }
}
