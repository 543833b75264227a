package app

import com.roche.mytrialconnect.R
import o.App

/** Whether this build is the universal app (one app for all brands): the `universal_app_mode` flag of the build's resources. */
object UniversalAppMode {
    @JvmStatic
    fun isEnabled(): Boolean = App.context.resources.getBoolean(R.bool.universal_app_mode)
}
