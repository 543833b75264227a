/*
 * Answers two permission questions for the running app: whether a permission is currently granted,
 * and whether the app's own manifest requests it.
 */
package com.pspdfkit.framework

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

internal class PermissionChecker(context: Context) : PermissionProvider {
    /**
     * Only the application context is kept, so an activity passed in is not held by this object.
     */
    private val context: Context = context.applicationContext

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun isPermissionDeclaredInManifest(requiredPermission: String): Boolean {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            // An app that requests no permissions yields null, which counts as not declared.
            val requestedPermissions = packageInfo.requestedPermissions ?: return false
            for (permission in requestedPermissions) {
                if (permission == requiredPermission) {
                    return true
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Do nothing.
        }
        return false
    }
}
