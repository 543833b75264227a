/*
 * Turns a flow of cached responses into a flow of their text. Each collect re-collects the
 * upstream through a ResponseTextCollector, which drops responses without text.
 */
package com.prirero.android.fragments.agenda

import common.CachedResponse as ResponseWrapper
import kotlinx.coroutines.flow.Flow as keyDeserializerInstance
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class ResponseTextFlow(
    private val thisUnsafeTransform: keyDeserializerInstance<ResponseWrapper>,
) : keyDeserializerInstance<String> {

    override suspend fun collect(collector: missingTypeIdException<String>) {
        thisUnsafeTransform.collect(ResponseTextCollector(collector))
    }
}
