package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One running poll of a live stream (`live-stream/<id>/poll/<id>`): its question, answers and whether results are out. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PollExecution(
    @JsonProperty("_id") val id: String = "",
    @JsonProperty("question") val question: String? = null,
    @JsonProperty("answers") val answers: List<PollAnswer> = emptyList(),
    @JsonProperty("resultsReleased") val resultsReleased: Boolean = false,
)

/** One answer of a poll; [votes] is null until the results are released. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PollAnswer(
    @JsonProperty("_id") val id: String = "",
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("votes") val votes: Int? = null,
    @JsonProperty("isCorrect") val isCorrect: Boolean = false,
)
