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

    companion object {
        @JvmField
        val instance = AppConfig()
    }
}
