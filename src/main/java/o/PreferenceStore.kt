package o

/** Numbers kept in the app-lock preferences; an unset one reads as -1. */
object PreferenceStore {
    @JvmStatic
    fun getLong(key: String): Long = ServiceLocator.sharedPreferences("appLockPreferences").getLong(key, -1L)
}
