/*
 * Derives the URL through a static method reached via ClassLocator, passing urlTransform as both
 * the second and third argument. It then returns ParcelableVolumeInfo.write's result for a
 * SubmitFormCall holding the client and formValues.
 */
package o

import android.text.TextUtils
import android.view.ViewConfiguration

suspend fun SubmitFormAction(url: String, urlTransform: String, lastResult: RequestHandler, formValues: Map<String, Any?>): Any? {
        // The request URL is built by a helper class that is only reachable through reflection
        val url2: String = try {
            (ClassLocator.locate(
                32 - TextUtils.getCapsMode("", 0, 0),
                TextUtils.getCapsMode("", 0, 0),
                (ViewConfiguration.getTouchSlop() shr 8).toChar()
            ) as Class<*>)
                .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, url, urlTransform, urlTransform) as String
        } catch (e: Throwable) {
            // Rethrows the cause when present, so the reflected method's exception reaches the
            // caller unwrapped.
            throw e.cause ?: e
        }
        return ParcelableVolumeInfo.write(lastResult.client.context, SubmitFormCall(
            lastResult = lastResult.client,
            url = url2,
            formValues = formValues
        ))
    }
