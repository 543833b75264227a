package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One viewer of a live stream: the person's id and name. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Participant(
    @JsonProperty("pid") val pid: String? = null,
    @JsonProperty("name") val name: String? = null,
)
