package o

/** Numbers kept in the app-lock preferences; an unset one reads as -1. */
object PreferenceStore {
    @JvmStatic
    fun getLong(key: String): Long = ServiceLocator.sharedPreferences("appLockPreferences").getLong(key, -1L)

    /** Forgets a kept value (the app lock's time when the app goes to the background). */
    @JvmStatic
    fun remove(key: String) {
        ServiceLocator.sharedPreferences("appLockPreferences").edit().remove(key).apply()
    }
}
