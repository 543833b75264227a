package common

import com.roche.mytrialconnect.R
import o.App
import o.ServiceLocator

/** The app's own configuration. */
class AppConfig {
    /** The app's own deep-link scheme. */
    fun getAppScheme(): String = App.context.getString(R.string.app_scheme)

    /** The brand the app shows: the "branding" setting, else the bundled one. */
    fun branding(): String = ServiceLocator.sharedPreferences("app_config").getString("branding", null)
        ?: App.context.getString(R.string.branding)

    /** The scheme (app configuration) the server is told the app belongs to. */
    fun scheme(): String = getAppScheme()

    /** This installation's id: made once, then kept in the app's settings. */
    fun deviceId(): String {
        val prefs = ServiceLocator.sharedPreferences("app_config")
        return prefs.getString("device_id", null) ?: java.util.UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    companion object {
        @JvmField
        val instance = AppConfig()
    }
}
