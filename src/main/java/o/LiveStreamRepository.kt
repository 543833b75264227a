package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.utils.ObjectMapperFactory
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Live sessions of the active event: the calls go to the event's node server through [api]
 * (full URLs, so the Retrofit base URL is only a placeholder for the app's server).
 */
class LiveStreamRepository(
    val api: LiveStreamApi = Retrofit.Builder()
        .baseUrl(ApiEndpoints.baseUrl())
        .client(ServiceLocator.httpClient())
        .addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.getMapper()))
        .build()
        .create(LiveStreamApi::class.java),
) {
    val liveStreamApi: LiveStreamApi
        get() = api

    val apiService: LiveStreamApi
        get() = api

    val hasActiveEvent: Boolean
        get() = EventSession.getInstance().hasActiveEvent

    /** The event being shown; throws when none is active. */
    val activeEvent: PrireRoEvent
        get() = EventSession.getInstance().activeEvent ?: throw IllegalStateException("no active event")
}
