/*
 * Derives a URL from two strings through a static two-argument method looked up via ClassLookup,
 * then posts params as a form on the gateway client's dispatcher. A wrapped invoke failure is
 * rethrown as its cause.
 */
package o

import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import kotlinx.coroutines.withContext

internal suspend fun ReflectiveUrlLoadCoroutine3(first: String, second: String, gateway: ApiGateway, params: Map<*, *>): Any? {
    val url: String
    try {
        val offset = (ViewConfiguration.getLongPressTimeout() shr 16) + 32;
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // A long-press timeout below 65536 gives offset 32, and positive elapsed time gives 1 - 1
        // = 0 for the second argument.
        url = (ClassLookup.find(
            offset,
            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1,
            TextUtils.getTrimmedLength("").toChar()
        ) as Class<*>)
            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, first, second) as String;
    } catch (e: Throwable) {
        // Rethrow the underlying cause of a failed reflective call.
        val cause = e.cause;
        if (cause != null) {
            throw cause;
        }
        throw e;
    }
    val client = gateway.client;
    return withContext(client.dispatcher) { client.postForm(url, params) };
}
