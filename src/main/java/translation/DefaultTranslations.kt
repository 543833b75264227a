package translation

import o.App
import o.Branding

/** The translations bundled with the app: the raw resource "i18n" (Branding.loadBundled), read once. */
object DefaultTranslations {
    private val bundled: Map<String, Any> by lazy { Branding.loadBundled(App.context.resources) }

    @JvmStatic
    fun getTranslations(): Map<String, Any> = bundled
}
