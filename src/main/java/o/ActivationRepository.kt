package o

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/** The activation calls to the activation server. */
class ActivationRepository {

    /** The activation code a public app hands out. */
    data class PublicAppCode(@param:JsonProperty("code") val code: String = "")

    /** Asks the public app at [publicAppUrl] for its activation code. */
    fun initiatePublicApp(publicAppUrl: String?): NetworkResult<PublicAppCode> = try {
        val request = Request.Builder().url(ActivationDataSource.normalizeEndpoint(publicAppUrl ?: ""))
            .post(ByteArray(0).toRequestBody("application/json".toMediaType())).build()
        ServiceLocator.httpClient().newCall(request).execute().use { response ->
            val body = response.body?.string()
            if (response.isSuccessful && body != null) {
                NetworkResult.Success(ObjectMapperFactory.getMapper().readValue(body, PublicAppCode::class.java))
            } else {
                NetworkResult.Error(IOException(ServiceErrorInfo.fromErrorResponse(body).errorText ?: response.message), response.code)
            }
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
