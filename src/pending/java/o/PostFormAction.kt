/*
 * Gets a URL from url and urlTransform through a static method on a class that ClassLocator
 * returns. It then returns what ParcelableVolumeInfo.write gives for a PostFormCall carrying the
 * client and formParams.
 */
package o

import android.view.ViewConfiguration
import android.telephony.cdma.CdmaCellLocation

suspend fun PostFormAction(url: String, urlTransform: String, lastResult: RequestHandler, formParams: Map<String, Any?>): Any? {
        // The request URL is built by a helper class that is only reachable through reflection
        val url2: String = try {
            val classIndex = 32 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            // The sign of degrees sets the second locate argument to 1, 0 or -1. A NaN fails both
            // comparisons and yields -1.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            (ClassLocator.locate(
                classIndex,
                if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1,
                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
            ) as Class<*>)
                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                .invoke(null, url, urlTransform) as String
        } catch (e: Throwable) {
            // Lets the helper's own exception propagate. A failure without a cause, such as a bad
            // cast, is rethrown as is.
            throw e.cause ?: e
        }
        return ParcelableVolumeInfo.write(lastResult.client.context, PostFormCall(
            lastResult = lastResult.client,
            url = url2,
            formParams = formParams
        ))
    }
