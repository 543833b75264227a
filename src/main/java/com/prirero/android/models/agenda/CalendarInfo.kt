package com.prirero.android.models.agenda

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The agenda's calendar as the calendar data source sends it: its days in order and the day shown
 * first. selectedDay follows the day the user picks, and the whole object is kept across
 * recreation as a Serializable.
 */
class CalendarInfo : Serializable {
    @JsonProperty("days")
    var days: List<DayInfo> = emptyList()

    @JsonProperty("selected_day")
    var selectedDay: Int = 0
}
