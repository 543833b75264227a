/*
 * Coroutine exception handler that reports every uncaught coroutine exception to CrashReporter
 * instead of letting it crash.
 */
package com.prirero.android.fragments.dialogs.feed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import o.CrashReporter

/**
 * The caller passes CoroutineExceptionHandler.Key, the key coroutines look up for unhandled
 * exceptions.
 */
class CameraDialogExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CrashReporter.report(exception)
    }

}
