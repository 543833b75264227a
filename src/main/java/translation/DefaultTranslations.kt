package translation

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import o.App

/** The translations bundled with the app: the asset "translations.json", read once. */
object DefaultTranslations {
    private val bundled: Map<String, Any> by lazy {
        App.context.assets.open("translations.json").use {
            ObjectMapper().readValue(it, object : TypeReference<Map<String, Any>>() {})
        }
    }

    @JvmStatic
    fun getTranslations(): Map<String, Any> = bundled
}
