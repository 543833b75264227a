package o

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The app's client of the event node API. Responses are read with the app's shared JSON mapper.
 */
class ApiClient {
    /** The event being shown; throws when none is active. */
    val activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent ?: throw IllegalStateException("no active event")

    /**
     * A request of [path] on the active event's node API ([core.ApiRequester]): [query] in the query
     * string, [data] as the posted body; answers the response text.
     */
    suspend fun request(method: String, path: String, query: Map<String, Any?>, data: Map<String, Any?>?, preferCache: Boolean): String? {
        val event = activeEvent
        val url = (com.prirero.android.utils.UrlHelper.getNodeApiEventUrl(event.nodeUrl, event.eid) + path).toHttpUrl().newBuilder()
        query.forEach { (key, value) -> if (value != null) url.addQueryParameter(key, value.toString()) }
        @Suppress("UNCHECKED_CAST")
        return ServiceLocator.eventRepository().request(method, url.build().toString(), data?.filterValues { it != null } as Map<String, Any>?, emptyMap(), preferCache)
    }

    /** The node server's calls (the live-stream API of [LiveStreamRepository]). */
    val api: LiveStreamApi by lazy { LiveStreamRepository().api }

    companion object {
        /** The app's shared mapper ([ObjectMapperFactory]). */
        @JvmStatic
        val mapper: ObjectMapper
            get() = ObjectMapperFactory.getMapper()

        @JvmStatic
        fun mapper(): ObjectMapper = ObjectMapperFactory.getMapper()

        @JvmStatic
        fun objectMapper(): ObjectMapper = ObjectMapperFactory.getMapper()
    }
}
