package o

import common.AppConfig

/** The brand and scheme an activation request names. */
class ActivationBranding(val branding: String, val scheme: String) {
    companion object {
        /** The app's brand and scheme, as its configuration gives them. */
        @JvmField
        val DEFAULT = ActivationBranding(AppConfig.instance.branding(), AppConfig.instance.scheme())
    }
}
