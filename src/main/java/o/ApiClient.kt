package o

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.utils.ObjectMapperFactory

/**
 * The app's client of the event node API. Responses are read with the app's shared JSON mapper.
 */
class ApiClient {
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
