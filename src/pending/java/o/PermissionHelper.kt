/*
 * Requests Android runtime permissions through _verifyLongName2 and reports the combined outcome
 * to a PermissionCallback, and it can also open the system app-details screen. request builds the
 * shared state that a PermissionResultConsumer fills in for each result: an ordered set of names,
 * an empty granted set, a map of lists keyed by Boolean and a one-slot counter. Errors go to
 * ErrorLogger.log.
 */
package o

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.Settings
import com.google.firebase.crashlytics.CrashlyticsRegistrar
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class PermissionHelper(
    private val registrar: CrashlyticsRegistrar
) : findPartiallyOrCompletelyInvisibleChildClosestToEnd {
    companion object {
        private const val PERMISSION_REQUEST_CODE = 27083

        @JvmStatic
        fun request(activity: Activity?, permissionCallback: PermissionCallback?, vararg permissions: String) {

            // The LinkedHashSet drops duplicate names and keeps their order, so the consumer's
            // count is compared against the number of distinct permissions.
            val permissionSet: Set<String> = LinkedHashSet(permissions.toList())
            val permissionsSet = LinkedHashSet<String>()
            // Both keys are filled in up front because PermissionResultConsumer reads the map with
            // !!, which would throw on a missing key.
            val permissionsMap: HashMap<Boolean, MutableList<String>> = HashMap<Boolean, MutableList<String>>().apply {
                this[true] = ArrayList()
                this[false] = ArrayList()
            }
            val rxPermissions = _verifyLongName2(activity!!)
            // A one-element array gives the consumer a counter it can change in place across
            // results.
            val handledPermissions = intArrayOf(0)
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ContextProvider.instance.applicationContext())

            Observable.just(_verifyLongName2.AudioAttributesCompatParcelizer)
                .compose(`_verifyLongName2$3`(rxPermissions, permissionSet.toTypedArray()))
                .subscribe(
                    PermissionResultConsumer(
                    permissionsSet,
                            permissionsMap,
                            sharedPreferences,
                            handledPermissions,
                            permissionSet,
                            permissionCallback
                    ),
                    ErrorLogger::log)
        }

        @JvmStatic
        fun openAppSettings(activity: Activity) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, PERMISSION_REQUEST_CODE)
        }
    }

    override fun IconCompatParcelizer(container: setDefaultDragDirs): Any {
        return CrashlyticsRegistrar.RemoteActionCompatParcelizer(container)
    }

    interface PermissionCallback {
        fun onGranted()

        fun onDeclined(notGrantedPermissions: HashMap<Boolean, MutableList<String>>)
    }
}
