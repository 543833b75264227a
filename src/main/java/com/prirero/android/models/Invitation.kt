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
    val invitations: List<Invitation>? = null,
    val title: Any? = null,
    val subtitle: Any? = null,
    /** Start and end, in seconds. */
    val startDate: Long = 0,
    val endDate: Long = 0,
    val timezone: String? = null,
    val categoryId: String? = null,
    val stage: String? = null,
    val venue: Map<String, Any?>? = null,
    val nodeUrl: String? = null
) : Serializable
