package o

import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import java.io.IOException

/**
 * The invitations sent to an e-mail address, asked of the account server (POST tokens/invitations
 * with the address); a failed call gives the error, not an exception.
 */
suspend fun EventRepository.requestInvitations(email: String): NetworkResult<InvitationResponse> = try {
    val response = service.post(ApiEndpoints.baseUrl() + "tokens/invitations", mapOf("email" to email))
    val body = response.body()
    if (response.isSuccessful && body != null) NetworkResult.Success(body)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
} catch (e: Exception) {
    NetworkResult.Error(e)
}
