package o

import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult

/** The invitations sent to an e-mail address, as the event list asks for them (emailInvitationRequest). */
suspend fun EventRepository.requestInvitations(email: String): NetworkResult<InvitationResponse> =
    emailInvitationRequest(email, this)
