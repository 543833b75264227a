package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The poll shown on a live stream: the running execution (none when closed) and the user's answer id, if any. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Poll(
    @JsonProperty("pollExecution") val pollExecution: PollExecution? = null,
    @JsonProperty("userAnswer") val userAnswer: String? = null,
)
