package o

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory

/**
 * The app's client of the event node API. Responses are read with the app's shared JSON mapper.
 */
class ApiClient {
    /** The event being shown; throws when none is active. */
    val activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent ?: throw IllegalStateException("no active event")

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
