package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A live stream's initial state (`live-stream/<id>/initial-state`): the running poll, if any. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitialState(
    @JsonProperty("poll") val poll: Poll? = null,
)
