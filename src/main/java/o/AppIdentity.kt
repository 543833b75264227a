package o

import java.util.UUID

/** This installation's app id: made once, then kept in the app-lock preferences. */
object AppIdentity {
    @JvmStatic
    @Synchronized
    fun appId(): String {
        val preferences = ServiceLocator.sharedPreferences("appLockPreferences")
        preferences.getString("appId", null)?.let { return it }
        val id = UUID.randomUUID().toString()
        preferences.edit().putString("appId", id).apply()
        return id
    }

    /** Makes sure the app id is made and kept before it is needed. */
    @JvmStatic
    fun ensureLoaded() {
        appId()
    }
}
