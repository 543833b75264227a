/*
 * Builds a URL from three strings through a static method looked up via ClassLookup, then fetches
 * it with params on the gateway client's dispatcher. An invoke failure is rethrown as its
 * underlying cause.
 */
package o

import android.graphics.Color
import android.view.View
import android.view.ViewConfiguration
import kotlinx.coroutines.withContext

internal suspend fun ReflectiveUrlLoadCoroutine2(first: String, second: String, third: String, gateway: ApiGateway, params: Map<*, *>): Any? {
    val url: String
    try {
        // A pressed-state duration below 65536 shifts to 0, giving 32; Color.alpha(0) and
        // getMode(0) are both 0.
        url = (ClassLookup.find(
            (ViewConfiguration.getPressedStateDuration() shr 16) + 32,
            Color.alpha(0),
            View.MeasureSpec.getMode(0).toChar()
        ) as Class<*>)
            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, first, second, third) as String;
    } catch (e: Throwable) {
        // Rethrow the underlying cause of a failed reflective call.
        val cause = e.cause;
        if (cause != null) {
            throw cause;
        }
        throw e;
    }
    val client = gateway.client;
    return withContext(client.dispatcher) { client.fetchWithParams(url, params) };
}
