package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonProperty

/** A question asked in a live session's Q&A; participant is null when it was asked anonymously. */
data class Question(
    @JsonProperty("_id") val id: String? = null,
    @JsonProperty("question") val question: String? = null,
    @JsonProperty("participant") val participant: String? = null,
    @JsonProperty("anonymous") val anonymous: Boolean = false,
    @JsonProperty("status") val status: Status? = null,
    /** When it was asked, in seconds since the epoch. */
    @JsonProperty("sent") val sent: Long = 0,
) {
    /** A question's state in the Q&A; a highlighted one is being answered now. */
    enum class Status { highlighted }
}
