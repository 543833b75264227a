package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * An existing meeting as a new-meeting document carries it for editing: its id, title, place,
 * start (epoch seconds), duration (minutes), notes and participants (person records with "id" and
 * "fname"/"lname", or those inside "doc").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MeetingData(
    @JsonProperty("_id") private val id: String = "",
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("location") val location: String? = null,
    @JsonProperty("start_ts") val startTime: Long = 0,
    @JsonProperty("duration") val duration: Int = 0,
    @JsonProperty("notes") val notes: String? = null,
    @JsonProperty("participants") val participants: List<Map<String, Any>> = emptyList()
) : Serializable {
    fun getMeetingId(): String = id
}
