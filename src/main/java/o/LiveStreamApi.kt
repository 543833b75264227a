package o

import com.prirero.android.ui.ixlalia.model.Question
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The live-stream calls of an event's node server; each takes the full URL built by its caller. */
interface LiveStreamApi {
    @POST
    suspend fun startWatching(@Url url: String): Response<Any>

    @POST
    suspend fun postReaction(@Url url: String): Response<Any>

    @GET
    suspend fun fetchWithParams(@Url path: String, @QueryMap params: Map<String, String>): Response<Any>

    @GET
    suspend fun getQuestions(@Url url: String): Response<List<Question>>
}
