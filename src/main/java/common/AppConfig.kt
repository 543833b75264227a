package common

import com.roche.mytrialconnect.R
import o.App

/** The app's own configuration. */
class AppConfig {
    /** The app's own deep-link scheme. */
    fun getAppScheme(): String = App.context.getString(R.string.app_scheme)

    companion object {
        @JvmField
        val instance = AppConfig()
    }
}
