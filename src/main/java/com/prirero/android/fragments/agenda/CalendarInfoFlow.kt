/*
 * Adapts an untyped upstream flow into a flow of CalendarInfo by wrapping each downstream
 * collector in a TypeRefCollector that carries the type reference. The upstream is collected again
 * on every collect call.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.Flow as keyDeserializerInstance
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

class CalendarInfoFlow(
    private val thisUnsafeTransform: keyDeserializerInstance<Any?>,
    private val typeRef: TypeReference<CalendarInfo>,
) : keyDeserializerInstance<CalendarInfo> {
    override suspend fun collect(collector: missingTypeIdException<CalendarInfo>) {
        thisUnsafeTransform.collect(TypeRefCollector(collector, typeRef))
    }
}
