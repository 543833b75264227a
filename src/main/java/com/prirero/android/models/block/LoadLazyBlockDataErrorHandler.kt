/*
 * Passes the given failure cause straight to ErrorReporter.report.
 */
package com.prirero.android.models.block

import common.ErrorReporter

internal fun handleLoadLazyBlockDataError(cause: Throwable) = ErrorReporter.report(cause)
