/*
 * Gets a URL string from a static method found by reflection through ClassLookup, then submits
 * params as a form on the gateway client's dispatcher. A failed invoke is rethrown as its cause,
 * so callers see the method's own exception.
 */
package o

import android.media.AudioTrack
import android.text.TextUtils
import kotlinx.coroutines.withContext

internal suspend fun ReflectiveUrlLoadCoroutine(first: String, second: String, gateway: ApiGateway, params: Map<*, *>): Any? {
    val url: String
    try {
        val maxVolume = AudioTrack.getMaxVolume();
        val minVolume = AudioTrack.getMinVolume();
        // With AudioTrack's max volume 1.0 and min 0.0, the arguments become 32 and 0, and the
        // second string is passed twice.
        url = (ClassLookup.find(
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 31,
            if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
            TextUtils.indexOf("", "").toChar()
        ) as Class<*>)
            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, first, second, second) as String;
    } catch (e: Throwable) {
        // Rethrow the underlying cause of a failed reflective call.
        val cause = e.cause;
        if (cause != null) {
            throw cause;
        }
        throw e;
    }
    val client = gateway.client;
    // The request runs on the client's dispatcher, not the caller's context.
    return withContext(client.dispatcher) { client.submitForm(url, params) };
}
