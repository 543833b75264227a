/*
 * Reports a calendar loading failure to the error reporter. The collector argument is accepted,
 * but nothing is ever emitted to it.
 */
package com.prirero.android.fragments.agenda

import com.prirero.android.models.agenda.CalendarInfo
import common.ErrorReporter as ErrorLogger
import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException

internal class CalendarLoadErrorHandler {
    suspend fun invoke(collector: missingTypeIdException<CalendarInfo>, cause: Throwable) {
        ErrorLogger.report(cause)
    }
}
