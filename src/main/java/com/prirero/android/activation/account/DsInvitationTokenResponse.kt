/*
 * Jackson-mapped invitation token reply, where absent fields leave error null and token empty.
 */
package com.prirero.android.activation.account

import com.fasterxml.jackson.annotation.JsonProperty

data class DsInvitationTokenResponse(
    @param:JsonProperty("error") val error: String? = null,
    @param:JsonProperty("token") val token: String = ""
)
