package o

import com.prirero.android.ui.ixlalia.model.Question
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The live-stream calls of an event's node server; each takes the full URL built by its caller. */
@JvmSuppressWildcards
interface LiveStreamApi {
    @POST
    suspend fun startWatching(@Url url: String): Response<Any>

    @POST
    suspend fun postReaction(@Url url: String): Response<Any>

    @GET
    suspend fun fetchWithParams(@Url path: String, @QueryMap params: Map<String, String>): Response<Any>

    @GET
    suspend fun getQuestions(@Url url: String): Response<List<Question>>

    @POST
    suspend fun postQuestion(@Url url: String, @Body body: Map<String, Any>): Response<Any>

    @FormUrlEncoded
    @POST
    suspend fun postForm(@Url url: String, @FieldMap form: Map<String, String>): Response<Any>

    @POST
    suspend fun sendRequest(@Url url: String, @Body body: Map<String, Any>, @HeaderMap headers: Map<String, String>): Response<Any>

    @GET
    suspend fun liveStreamGet(@Url url: String): Response<Any>
}
