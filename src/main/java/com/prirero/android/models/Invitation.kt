package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * An invitation to an event, for the person pid, redeemed with its activation code; it may carry
 * further invitations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Invitation(
    val eid: String? = null,
    val pid: String? = null,
    val actcode: String? = null,
    val invitations: List<Invitation>? = null
) : Serializable
