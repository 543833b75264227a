package o

import com.fasterxml.jackson.annotation.JsonProperty

/** What a reset e-mail carries: the reset code and the address it goes to. */
class ResetPayload(@JsonProperty("code") val code: String, @JsonProperty("email") val email: String)
