package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The reactions of a live stream: the total of claps. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Reactions(
    @JsonProperty("claps") val claps: Int = 0,
)
