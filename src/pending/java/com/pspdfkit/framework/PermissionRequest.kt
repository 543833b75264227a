/*
 * Reports true at once when every requested permission is already held. Otherwise the request goes
 * through one PermissionFragment found by a fixed tag, reusing an existing instance. That fragment
 * receives this call's callback, permissions and request code, and it is added to the fragment
 * manager only when not yet added.
 */
package com.pspdfkit.framework

import android.content.Context
import androidx.fragment.app.FragmentManager
import o.`SaversKt$AnnotationRangeListSaver$1`
import o.`SemanticsProperties$IsPopup$1`

/** Handles requesting permission from the user themselves. */
private open class PermissionRequest(
    private val permissions: Array<String>,
    private val requestCode: Int
) : PermissionHandler {
    override fun requestPermission(
        context: Context,
        fragmentManager: FragmentManager,
        permissionProvider: PermissionProvider,
        callback: (Boolean) -> Unit
    ) {

        // Check whether all permissions have been granted previously.
        var isGranted = true
        for (permission in permissions) {
            // The provider is cast to AndroidPermissionProvider, so any other PermissionProvider
            // throws ClassCastException here. The loop stops at the first missing permission.
            if (!(permissionProvider as AndroidPermissionProvider).hasPermission(permission)) {
                isGranted = false
                break
            }
        }

        if (isGranted) {
            callback(true)
        } else {

            val fragment =
                fragmentManager.findFragmentByTag(
                    "com.pspdfkit.framework.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG"
                )
            // Reusing the fragment found by tag keeps a single handler per fragment manager, and
            // it is given the values of the latest call.
            val permissionFragment = (fragment ?: PermissionFragment()) as PermissionFragment
            permissionFragment.setCallback(callback)
            permissionFragment.apply { this.permissions = this@PermissionRequest.permissions }
            permissionFragment.setRequestCode(requestCode)

            // Add the fragment to the fragment manager if not added yet.
            if (!permissionFragment.isAdded) {
                val transaction: `SaversKt$AnnotationRangeListSaver$1` = `SemanticsProperties$IsPopup$1`(fragmentManager)
                transaction.RemoteActionCompatParcelizer(
                    0,
                    permissionFragment,
                    "com.pspdfkit.framework.permission.AndroidPermissionDialogHandler.FRAGMENT_TAG",
                    1
                )
                transaction.read()
            }

            // While the fragment reports a pending result, no new permission request is started.
            if (!permissionFragment.hasPendingResult()) {
                permissionFragment.requestPermissions(
                    permissionFragment.permissions,
                    9041
                )
            }
        }
    }
}
