package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** One participant of a meeting, shown by avatar (imageUrl) or, without one, by initials. */
@JsonIgnoreProperties(ignoreUnknown = true)
class MeetingParticipant(
    val name: String = "",
    val lastName: String = "",
    val fullName: String = "",
    val imageUrl: String = ""
)
