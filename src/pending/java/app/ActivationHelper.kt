/*
 * Loads the login configuration for the configured customer from the activation API, or from a
 * bundled asset when that fails, and keeps its i18n tree for the translate functions. Both
 * translate overloads return an empty string until a load has set the tree, so a load must run
 * first.
 */
package app

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException

object ActivationHelper {
    private val context = MainApplication.instance
    private val translator = ServiceLocator.translator()
    private var translationTree: Map<String, Any>? = null
    private const val TAG = "ActivationHelper"

    @JvmStatic
    @Throws(IOException::class)
    fun loadActivationInfo(): ActivationInfo {
        // An empty configured name falls back to the application's default customer name.
        val customerName = ServiceLocator.activationSettings().customerName().ifEmpty { context.defaultCustomerName() }
        val request = RequestExecutor(ActivationApi.loginConfigRequest(customerName))

        val activationInfo = try {
            request.execute().body().byteStream().let { inputStream ->
                ObjectMapperFactory.RemoteActionCompatParcelizer().readValue(inputStream, ActivationInfo::class.java).also { inputStream.close() }
            }.also {
                translationTree = it.i18n
                // A response without pages counts as a failure, so the bundled fallback is used.
                if (it.pages == null) {
                    throw Exception("no pages from the api")
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Unable to load login config [1720]", e)
            ErrorTracker.track(1720, "activation.login_conf_failed")
            // Any exception, including a failed parse, ends here; exceptions from the fallback
            // itself propagate to the caller.
            loadFallbackActivationInfo()
        }

        return activationInfo
    }

    @JvmStatic
    @Throws(IOException::class)
    fun loadFallbackActivationInfo(): ActivationInfo {
        translationTree = null  // Drop any previously loaded translations
        context.resources.assets.open("login_conf_fallback.json").let { inputStream ->
            return ObjectMapperFactory.RemoteActionCompatParcelizer().readValue(inputStream, ActivationInfo::class.java).also { inputStream.close() }
                .also {
                    translationTree = it.i18n
                }
        }
    }

    @JvmStatic
    fun translate(key: String) = translationTree?.let { translator.translate(key, it) } ?: ""

    @JvmStatic
    fun translate(key: String?, fallbackKey: String?): String {
        if (translationTree == null) return ""
        // Null or empty keys skip the lookup and use the fallback key directly.
        if (key.isNullOrEmpty()) {
            return translator.fallback(fallbackKey)
        } else {
            val translation = translator.lookup(
                key,
                translationTree!!,
                null,
                ignoreMissingKey = true
            )
            // A result equal to the key, ignoring case, is treated as untranslated, so the
            // fallback key's text is returned instead.
            return if (translation.equals(key, ignoreCase = true)) {
                translator.fallbackFor(
                    fallbackKey
                )
            } else {
                translator.translate(key, translationTree!!)
            }
        }
    }
}
