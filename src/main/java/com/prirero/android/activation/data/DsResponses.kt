package com.prirero.android.activation.data

import com.fasterxml.jackson.annotation.JsonProperty

/** Answer of a password change. */
data class DsAccountLoginRecoveryResponse(@param:JsonProperty("ok") val ok: Boolean = false)

/** Answer of a password reset request. */
data class DsAccountLoginPasswordRecoveryResponse(@param:JsonProperty("ok") val ok: Boolean = false)

/** Strength score of a password. */
data class DsAccountLoginPasswordCheckResponse(@param:JsonProperty("score") val score: Int = 0)

/** Answer of a public login: the URL whose query signs the visitor in, when there is one. */
data class DsPublicLoginExtraResponse(@param:JsonProperty("url") val url: String = "")

/** What the e-mail PIN screen sends to validate its PIN. */
data class EmailPinRequestData(
    val pinDigits: String,
    val temporaryPinToken: String,
    val formValues: Map<String, Any?>
)

/** Answer of a third-party login: the account it signed in and the URL whose query signs the visitor in. */
data class TplInvitationResponse(
    @param:JsonProperty("account_name") val accountName: String = "",
    @param:JsonProperty("url") val url: String? = null,
    @param:JsonProperty("invitations") val invitations: List<TplInvitation>? = null
) {
    /** One event the signed-in account is invited to, by its activation code. */
    data class TplInvitation(@param:JsonProperty("actcode") val actcode: String = "")
}
