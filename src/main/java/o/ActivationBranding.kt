package o

/** The brand and scheme an activation request names. */
class ActivationBranding(val branding: String, val scheme: String) {
    companion object {
        /** The app's default brand and scheme. */
        @JvmField
        val DEFAULT = ActivationBranding("default", "default")
    }
}
