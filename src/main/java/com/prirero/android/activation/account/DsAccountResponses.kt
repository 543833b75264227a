package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

/** Whether an account exists for an e-mail address. */
data class DsPrireRoAccountExistsResponse(@param:JsonProperty("exists") val exists: Boolean = false)

/** Answer of a sign-up. */
data class DsAccountLoginSignUpResponse(
    @param:JsonProperty("ok") val ok: Boolean = false,
    @param:JsonProperty("token") val token: String = ""
)
