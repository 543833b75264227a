package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonProperty

/** A question asked in a live session's Q&A; participant is null when it was asked anonymously. */
data class Question(
    @JsonProperty("_id") val id: String? = null,
    @JsonProperty("question") val question: String? = null,
    @JsonProperty("participant") val participant: String? = null,
    @JsonProperty("anonymous") val anonymous: Boolean = false,
)
