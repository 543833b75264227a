/*
 * Obtains a request URL from a static method on a class that ClassLocator returns, passing file,
 * fileTransform and assetName. It then wraps the URL, the client and fetchParams in a
 * FetchWithParamsCall and returns ParcelableVolumeInfo.write's result.
 */
package o

import android.graphics.Color
import android.os.Process
import android.text.TextUtils

suspend fun FetchWithParamsAction(file: String, fileTransform: String, assetName: String, lastResult: RequestHandler, fetchParams: Map<String, Any?>): Any? {
        // The request URL is built by a helper class that is only reachable through reflection
        val url: String = try {
            (ClassLocator.locate(
                Color.rgb(0, 0, 0) + 16777248,
                Process.myTid() shr 22,
                (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
            ) as Class<*>)
                .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, file, fileTransform, assetName) as String
        } catch (e: Throwable) {
            // Rethrows the cause when there is one, so the caller sees the reflected method's own
            // exception instead of the reflection wrapper.
            throw e.cause ?: e
        }
        return ParcelableVolumeInfo.write(lastResult.client.context, FetchWithParamsCall(
            lastResult = lastResult.client,
            url = url,
            fetchParams = fetchParams
        ))
    }
