package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One day of the agenda calendar: its date and weekday as shown in the day picker, the text read
 * out for it, whether it can be picked, and the first page request of its sessions.
 */
class DayInfo(
    @JsonProperty("date") val date: String? = null,
    @JsonProperty("day_of_week") val dayOfWeek: String? = null,
    @JsonProperty("accessibility_text") val accessibilityText: String? = null,
    @JsonProperty("enabled") val isEnabled: Boolean = true,
    @JsonProperty("page") val paginationInfo: Map<String, Any>? = null,
) : Serializable
