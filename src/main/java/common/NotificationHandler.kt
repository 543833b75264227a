/*
 * Base class for notification handlers: subclasses implement handle(). They get an event
 * repository and an application coroutine scope, which the public constructor takes from
 * ServiceLocator, plus an exception handler that logs coroutine failures. The companion parses
 * notification JSON.
 */
package common

import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.services.gcm.content.UndefinedNotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import java.io.IOException
import kotlinx.coroutines.CoroutineScope as Scope
import o.EventRepository as Repository
import o.ServiceLocator

abstract class NotificationHandler private constructor(val repository: Repository, val scope: Scope) {
    val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler.Key)

    constructor() : this(ServiceLocator.eventRepository(), ServiceLocator.applicationScope) {}

    abstract fun handle()

    companion object {

        // Reads JSON into NotificationContent with the shared object mapper; on an IOException it
        // logs and returns UndefinedNotificationContent instead of throwing.
        fun parseNotificationContent(contentString: String): NotificationContent<*> {
            try {
                val content: NotificationContent<*>
                content = ObjectMapperFactory.getObjectMapper().readValue(contentString, NotificationContent::class.java)
                return content
            } catch (e: IOException) {
                AppLogger.logException(e, "Unable to read json data.")
            }

            return UndefinedNotificationContent()
        }
    }
}
