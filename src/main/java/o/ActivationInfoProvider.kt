package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import common.AppConfig
import okhttp3.Request
import java.io.IOException

/**
 * The login configuration (ActivationInfo) of the app's brand: from the activation server, kept as
 * the cached copy with its texts (i18n); offline, the cached copy, else the bundled one.
 */
object ActivationInfoProvider {
    private const val PREFS = "ActivationInfoProvider"
    private const val CACHED = "login_config"
    private const val FALLBACK_ASSET = "login_conf_fallback.json"

    /** Loads the brand's configuration from the server; when that fails, the offline one. */
    @JvmStatic
    fun loadActivationInfoWithCachedi18n(): ActivationInfo = try {
        val url = ApiEndpoints.baseUrl() + "login-config/" + AppConfig.instance.branding()
        val json = ServiceLocator.httpClient().newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("login config: HTTP " + response.code)
            response.body!!.string()
        }
        parse(json).also { ServiceLocator.sharedPreferences(PREFS).edit().putString(CACHED, json).apply() }
    } catch (e: Exception) {
        Logger.error(e, "Unable to load login config [1720]")
        getLoginConfigurationFallbackWithCachedi18n()
    }

    /** The last configuration loaded from the server, else the one bundled with the app. */
    @JvmStatic
    fun getLoginConfigurationFallbackWithCachedi18n(): ActivationInfo {
        val cached = ServiceLocator.sharedPreferences(PREFS).getString(CACHED, null)
        return if (cached != null) parse(cached)
        else App.context.assets.open(FALLBACK_ASSET).use { ObjectMapperFactory.getMapper().readValue(it, ActivationInfo::class.java) }
    }

    private fun parse(json: String): ActivationInfo = ObjectMapperFactory.getMapper().readValue(json, ActivationInfo::class.java)
}
