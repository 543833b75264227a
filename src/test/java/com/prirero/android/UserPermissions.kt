package com.prirero.android

import android.content.pm.PackageManager
import o.App
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** The user allows [permissions]; a device grants only those the app's manifest asks for. */
object UserPermissions {
    fun allow(vararg permissions: String) {
        val declared = App.instance.packageManager.getPackageInfo(App.instance.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        assertEquals("permissions the manifest does not ask for", emptyList<String>(), permissions.filter { it !in declared })
        shadowOf(App.instance).grantPermissions(*permissions)
    }
}
