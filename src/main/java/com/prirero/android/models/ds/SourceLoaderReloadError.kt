/*
 * Handles a reload failure by passing the throwable to ErrorReporter; no value is emitted to the
 * collector.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.FlowCollector as DataCollector
import common.ErrorReporter

internal class SourceLoaderReloadError {

    suspend operator fun invoke(collector: DataCollector<Any?>, error: Throwable?) {
        ErrorReporter.report(error)
    }
}
