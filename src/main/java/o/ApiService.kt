/*
 * Declares the app's HTTP calls as a Retrofit interface whose suspend methods each take the
 * request URL through @Url, so one service instance reaches many endpoints and hosts. Request data
 * goes in as maps for the instance's converter to serialize, headers go in as maps, and most
 * replies come back wrapped in Response so callers check the status and read the body themselves.
 */
package o

import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.User
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.pdf.PdfAnnotationAnswer
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.pushtoken.PushToken
import com.prirero.android.ui.ixlalia.model.InitialState
import com.prirero.android.ui.ixlalia.model.Interaction
import com.prirero.android.ui.ixlalia.model.PollExecution
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.ui.ixlalia.model.Reactions
import com.prirero.android.ui.ixlalia.model.VirtualSession
import android.database.Cursor
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    @FormUrlEncoded
    @POST
    suspend fun postForm(@Url url: String, @FieldMap form: Map<String, String>): Response<Any>


    @PUT
    @JvmSuppressWildcards
    suspend fun sendUpdate(@Url path: String, @Body data: Map<String, Any>, @HeaderMap headers: Map<String, Any>?): Response<ResponseBody>

    /**
     * Declaring Any leaves the result's shape to the converter, so callers have to cast the body.
     */
    @POST
    @JvmSuppressWildcards
    suspend fun postObject(@Url path: String, @Body data: Map<String, Any>): Response<Any>

    @POST
    @JvmSuppressWildcards
    suspend fun post(@Url path: String, @Body data: Map<String, Any>): Response<InvitationResponse>

    /**
     * Retrofit throws at call time if the header map or the body is null, so pass an empty map
     * when there are no headers.
     */
    @POST
    @JvmSuppressWildcards
    suspend fun postWithHeaders(@Url path: String, @Body data: Map<String, Any>?, @HeaderMap headers: Map<String, Any>?): Response<Map<String, Any>>

    @POST
    @JvmSuppressWildcards
    suspend fun postResponseBody(@Url path: String, @Body data: Map<String, Any>?, @HeaderMap headers: Map<String, Any>?): Response<ResponseBody>

    /**
     * Retrofit turns each header value into text with toString(), and a null value in this map
     * makes it throw.
     */
    @GET
    @JvmSuppressWildcards
    suspend fun loadResponseBody(@Url path: String, @HeaderMap headers: Map<String, Any?>): Response<ResponseBody>

    @GET
    suspend fun loadResponsePdfAnnotationDocument(@Url path: String): Response<PdfAnnotationDocument>

    @GET
    @JvmSuppressWildcards
    suspend fun loadResponseUser(@Url path: String, @HeaderMap headers: Map<String, Any?>): Response<User>

    @GET
    @JvmSuppressWildcards
    suspend fun loadSession(@Url path: String, @HeaderMap headers: Map<String, Any>?): Response<Session>

    @Multipart
    @POST
    @JvmSuppressWildcards
    suspend fun uploadFiles(@Url path: String, @Part metadata: MultipartBody.Part, @Part files: List<MultipartBody.Part>): Response<Map<String, Any>>

    @POST
    @JvmSuppressWildcards
    suspend fun loadInvitation(@Url path: String, @Body data: Map<String, Any>, @HeaderMap headers: Map<String, Any>?): Response<InvitationLoaderResponse>

    /**
     * The method returns nothing, so the caller never sees the status code or the body.
     */
    @POST
    suspend fun postEmpty(@Url path: String)

    @POST
    @JvmSuppressWildcards
    suspend fun postInteraction(@Url path: String): Response<Interaction>

    @POST
    @JvmSuppressWildcards
    suspend fun postEvent(@Url path: String, @Body data: Map<String, Any>): Response<PrireRoEvent>

    @POST
    @JvmSuppressWildcards
    suspend fun postAnswer(@Url path: String, @Body data: Map<String, Any?>): Response<PdfAnnotationAnswer>

    @POST
    @JvmSuppressWildcards
    suspend fun saveToken(@Url path: String, @Body data: Map<String, Any>, @HeaderMap headers: Map<String, Any>?): Response<PushToken>

    @GET
    @JvmSuppressWildcards
    suspend fun fetchToken(@Url path: String, @HeaderMap headers: Map<String, Any>?): Response<Map<String, Any>>

    @GET
    @JvmSuppressWildcards
    suspend fun fetchReactions(@Url path: String, @HeaderMap headers: Map<String, Any>?): Response<List<Map<String, Any>>>

    @HTTP(method = "DELETE", hasBody = true)
    @JvmSuppressWildcards
    suspend fun deleteToken(@Url path: String, @Body data: Map<String, Any?>, @HeaderMap headers: Map<String, Any>?): Response<Map<String, Any>>

    @GET
    suspend fun loadVirtualSession(@Url path: String): Response<VirtualSession>

    @JvmSuppressWildcards
    @POST
    suspend fun send(@Url path: String, @Body data: Map<String, String>): Response<PollExecution>

    @GET
    @JvmSuppressWildcards
    suspend fun getReactions(@Url path: String): Response<Reactions>

    @GET
    @JvmSuppressWildcards
    suspend fun loadInitialState(@Url path: String): Response<InitialState>

    @GET
    @JvmSuppressWildcards
    suspend fun loadReactions(@Url path: String): Response<List<Question>>

    @JvmSuppressWildcards
    @POST
    suspend fun saveInvitationResponse(@Url path: String, @Body data: Map<String, Any>?, @HeaderMap headers: Map<String, Any>?): Response<TplInvitationResponse>

    @GET
    @JvmSuppressWildcards
    suspend fun loadNodeInfo(@Url nodeInfoUrl: String, @HeaderMap header: Map<String, Any>?): Response<NodeInfo>

    /**
     * Query values are appended with toString() in map order. This method and the next two differ
     * mainly in the order of their parameters.
     */
    @GET
    @JvmSuppressWildcards
    suspend fun requestWithQueryAndHeaders(@Url url: String, @QueryMap queryParams: Map<String, Any>, @HeaderMap headerParams: Map<String, Any?>): Response<Any>

    @GET
    @JvmSuppressWildcards
    suspend fun requestWithHeaderMap(@Url url: String, @HeaderMap headerParams: Map<String, Any>, @QueryMap queryParams: Map<String, Any>): Response<Any>

    @GET
    @JvmSuppressWildcards
    suspend fun requestWithExtras(@Url url: String, @QueryMap params: Map<String, Any>, @HeaderMap extras: Map<String, Any>): Response<Any>

    @DELETE
    @JvmSuppressWildcards
    suspend fun remove(@Url path: String, @HeaderMap headers: Map<String, Any>): Response<ResponseBody>

    // Advances the given cursor and reports whether another row is available.
    object MoveToNext : RowMapping.Mapper {
        // An argument that is not a Cursor fails the cast and throws. A result of false means the
        // cursor has moved past the last row.
        override fun read(`object`: Any?): Boolean = (`object` as Cursor).moveToNext()
    }


}
