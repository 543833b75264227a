/*
 * Handles one permission result at a time. Each name goes into the granted set or one of the map's
 * lists, and a per-permission count in SharedPreferences is raised by one. The callback fires once
 * the number of handled results equals the number of requested permissions. The set, map and
 * counter array come from PermissionHelper.request.
 */
package o

import android.content.SharedPreferences

class PermissionResultConsumer(private val permissionsSet: MutableSet<String>, private val permissionsMap: HashMap<Boolean, MutableList<String>>, private val sharedPreferences: SharedPreferences, private val permissionsRequestCount: IntArray, private val permissions: Set<String>, private val permissionCallback: PermissionHelper.PermissionCallback?) : containedTypeCount<_verifyLongName> {

    override fun accept(permissionResult: _verifyLongName) {
        if (permissionResult.RemoteActionCompatParcelizer) {
            permissionsSet.add(permissionResult.read)
        } else {
            permissionsMap[permissionResult.write.not()]!!.add(permissionResult.read)
        }

        // Track how many times each permission has been requested
        val requestCount = sharedPreferences.getInt(permissionResult.read, 0)
        sharedPreferences.edit().putInt(permissionResult.read, requestCount + 1).apply()

        // If we saw all the requests we were waiting for, report the result
        permissionsRequestCount[0] += 1
        // Only the result that brings the count up to the total triggers a callback, and onGranted
        // needs every requested name in the granted set.
        if (permissionsRequestCount[0] == permissions.size && permissionCallback != null) {
            if (permissionsSet.size == permissions.size) {
                permissionCallback.onGranted()
            } else {
                permissionCallback.onDeclined(permissionsMap)
            }
        }
    }
}
