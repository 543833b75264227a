package com.prirero.android.ui.ixlalia.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A live stream interaction the node answers or signals: who is watching and the reactions so far. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Interaction(
    @JsonProperty("viewers") val viewers: Viewers? = null,
    @JsonProperty("reactions") val reactions: Reactions? = null,
)

/** The viewers of a live stream; the screens show [length], or [count] when length is missing. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Viewers(
    @JsonProperty("length") val length: Int? = null,
    @JsonProperty("count") val count: Int? = null,
    @JsonProperty("participants") val participants: List<Participant>? = null,
)
