package com.prirero.android.domain.data.model.node

import com.fasterxml.jackson.annotation.JsonProperty

/** Where an activation code's event lives: its node server and its event id (`activate/<SHORT CODE>`). */
class NodeInfo(
    @JsonProperty("node_url") val nodeUrl: String = "",
    @JsonProperty("event_id") val eventId: String = ""
) {
    /** The participant's field an activation code is checked with (the page's `pax_field`) and its value. */
    class ActivationPlus(val paxField: String?, val paxValue: String)
}
