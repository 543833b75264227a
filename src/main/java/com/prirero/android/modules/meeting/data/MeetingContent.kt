package com.prirero.android.modules.meeting.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.prirero.android.models.block.BlockContent

/**
 * A meeting block: title, place, start and end (epoch seconds, 0 when unset), the user's answer
 * ("yes", "no", "maybe") and who takes part.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MeetingContent(
    val title: String = "",
    val location: String? = null,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val status: String? = null,
    val participants: List<MeetingParticipant> = emptyList()
) : BlockContent()
