package core

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.UrlHelper
import o.EventRepository
import o.ServiceLocator
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.Locale

/**
 * Requests to the active event's node API by path (after the event's base URL): the params go in the
 * query, with "lang" (the device's language tag) where the request is localized; answers the response
 * text, which the repository caches like every node answer. The shared mapper reads the answers.
 */
class ApiRequester(private val repository: EventRepository = ServiceLocator.eventRepository()) {

    suspend fun request(
        method: String,
        path: String,
        body: Map<String, Any>? = null,
        params: Map<String, String> = emptyMap(),
        localizationSupported: Boolean = false,
    ): String? = repository.request(method, url(path, params, localizationSupported), body, emptyMap(), true)

    suspend fun post(method: String, path: String, body: Map<String, Any>, params: Map<String, String>, localizationSupported: Boolean): String? =
        request(method, path, body, params, localizationSupported)

    private fun url(path: String, params: Map<String, String>, localized: Boolean): String {
        val event = repository.activeEvent
        val url = (UrlHelper.getNodeApiEventUrl(event.nodeUrl, event.eid) + path).toHttpUrl().newBuilder()
        params.forEach { (key, value) -> url.addQueryParameter(key, value) }
        if (localized) url.addQueryParameter("lang", Locale.getDefault().toLanguageTag())
        return url.build().toString()
    }

    companion object {
        @JvmStatic
        fun mapper(): ObjectMapper = ObjectMapperFactory.getMapper()
    }
}
