/*
 * Connects a permission request to the WebView file chooser. When permission is granted it opens
 * the chooser with the stored callback and params; when declined it reports the declined
 * permissions.
 */
package o

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.prirero.android.PrireRoActivity

class FileChooserPermissionCallback(
        private val surrogate: UrlInterceptor,
        private val activity: PrireRoActivity,
        private val callback: ValueCallback<Array<Uri>>?,
        private val params: WebChromeClient.FileChooserParams?
) : PermissionRequester.PermissionCallback {
    override fun onGranted() {
        UrlInterceptor.launchFileChooser(activity, callback, params)
    }

    override fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>) {
        // The pending chooser callback is answered with null, which completes the WebView's file
        // request as cancelled instead of leaving it open.
        callback?.onReceiveValue(null)
        UrlInterceptor.onPermissionDenied(activity, declinedPermissions)
    }
}
