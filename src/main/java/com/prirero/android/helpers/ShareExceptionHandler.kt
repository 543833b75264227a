/*
 * Coroutine exception handler registered under the given context key; each uncaught exception it
 * receives goes to ErrorReporter.report, and the coroutine context is ignored.
 */
package com.prirero.android.helpers

import common.ErrorReporter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ShareExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ErrorReporter.report(exception)
    }
}
