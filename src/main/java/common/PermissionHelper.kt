package common

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions and tells the callback the outcome: granted when every permission
 * is held, else the declined ones, under true those declined for good (the system no longer asks)
 * and under false those it may still ask for again.
 */
object PermissionHelper {

    interface Callback {
        fun onGranted()

        fun onDeclined(declinedPermissions: HashMap<Boolean, List<String>>)
    }

    private const val REQUEST_TAG = "PermissionHelper#request"

    /** Asks the user for the [permissions] not held yet; with all held, the callback hears at once. */
    @JvmStatic
    fun requestPermission(activity: Activity?, callback: Callback?, vararg permissions: String) {
        val host = activity as? FragmentActivity ?: return
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(host, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback?.onGranted()
            return
        }
        val request = RequestFragment()
        request.permissions = missing.toTypedArray()
        request.callback = callback
        host.supportFragmentManager.beginTransaction().add(request, REQUEST_TAG).commitAllowingStateLoss()
    }

    /** Opens the system settings screen of this app, where permissions can be granted. */
    @JvmStatic
    fun openSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** A view-less fragment that runs one request and removes itself when the answer comes. */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: Callback? = null

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val declined = results.filterValues { !it }.keys
            if (declined.isEmpty()) {
                callback?.onGranted()
            } else {
                val (askable, forGood) = declined.partition { shouldShowRequestPermissionRationale(it) }
                callback?.onDeclined(hashMapOf(true to forGood, false to askable))
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (permissions.isEmpty()) {
                // Recreated without its request: nothing to ask.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            launcher.launch(permissions)
        }
    }
}
