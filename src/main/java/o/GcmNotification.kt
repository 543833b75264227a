/*
 * Wraps a push payload Bundle, keeping its string form, and on handle only logs it as an unknown
 * notification type.
 */
package o

import android.os.Bundle

class GcmNotification private constructor(
    notificationBundle: Bundle,
    private val notification: String
) : PushNotification() {

    constructor(bundle: Bundle) : this(bundle, bundle.toString())

    override fun handle() {
        AppLog.log("Unknown notification type. GCM data: $notification")
    }
}
