/*
 * Coroutine exception handler that only logs uncaught exceptions; the login presenter attaches it
 * to its invitation request.
 */
package o

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoginExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key)
  , CoroutineExceptionHandler {
  override fun handleException(context: CoroutineContext, exception: Throwable) {
    Logger.logError(exception)
  }
}
