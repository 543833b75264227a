package o

import androidx.preference.PreferenceManager
import com.roche.mytrialconnect.R

/**
 * Base URL of the activation/account server: the "api_base_url" preference when set, else the
 * string resource R.string.api_base_url.
 */
object ApiEndpoints {
    const val BASE_URL_KEY = "api_base_url"

    @JvmStatic
    fun baseUrl(): String {
        val context = App.context
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getString(BASE_URL_KEY, null) ?: context.getString(R.string.api_base_url)
    }

    /** The e-mail activation endpoint. */
    @JvmStatic
    fun getUrl(): String = baseUrl() + "activation/email"
}
