package o

import com.prirero.android.services.gcm.content.NotificationContent
import common.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/** A push of content type D handled in the app's scope; its coroutines log what they throw. */
abstract class NotificationHandler<D : NotificationContent.NotificationData>(val notificationContent: NotificationContent<D>) : common.NotificationHandler() {

    /** The context a handler's coroutine is launched in. */
    val context: CoroutineContext get() = exceptionHandler

    val database get() = repository.database

    fun scope(): CoroutineScope = scope

    fun launchContext(): CoroutineContext = context

    fun logInfo(message: String) = AppLogger.info(message)

    fun logError(throwable: Throwable, message: String) = AppLogger.error(message, throwable)
}
