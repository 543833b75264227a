/*
 * Passes any Throwable it receives on to the error reporter.
 */
package com.prirero.android.fragments

import common.ErrorReporter

suspend fun loadBlocksError(e: Throwable) {
    ErrorReporter.reportError(e)
}
