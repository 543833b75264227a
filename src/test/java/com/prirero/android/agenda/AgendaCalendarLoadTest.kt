package com.prirero.android.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.fragments.agenda.AgendaNavFragment13_2
import com.prirero.android.fragments.agenda.AgendaNavFragment13_3
import com.prirero.android.models.agenda.CalendarInfo
import common.CachedResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AgendaCalendarLoadTest {
    @Test
    fun calendarDaysLoadWithTheirFirstPagesSkippingEmptyResponses() = runBlocking {
        val json = """{"selected_day":1,"days":[{"date":"12","day_of_week":"Mon","enabled":false},
            {"date":"13","day_of_week":"Tue","page":{"day":"2026-01-13","limit":20}}]}"""
        val calendar = AgendaNavFragment13_3(AgendaNavFragment13_2(flowOf(null, CachedResponse(null), CachedResponse(json))),
            object : TypeReference<CalendarInfo>() {}).single()

        assertEquals(1, calendar.selectedDay)
        assertEquals(listOf(false, true), calendar.days.map { it.isEnabled })
        assertEquals(20, calendar.days[1].paginationInfo!!["limit"])
    }
}
