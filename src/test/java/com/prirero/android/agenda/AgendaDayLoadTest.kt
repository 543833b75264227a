package com.prirero.android.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.fragments.agenda.AgendaNavFragment13_2
import com.prirero.android.fragments.agenda.AgendaNavFragment13_3
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.agenda.MasterAgendaRowInfoLoadSlotsFromDsInlinedLoad14Flow2
import com.prirero.android.models.agenda.MasterAgendaRowInfoLoadSlotsFromDsInlinedLoad14Flow3
import common.CachedResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AgendaDayLoadTest {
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

    @Test
    fun cachedSlotRowsLoadWithTheNextPageOnTheLastRow() = runBlocking {
        val json = """[{"type":"master","title":"Plenary","start":"09:00"},{"title":"Q&A","next_page":{"offset":2}}]"""
        val rows = MasterAgendaRowInfoLoadSlotsFromDsInlinedLoad14Flow3(MasterAgendaRowInfoLoadSlotsFromDsInlinedLoad14Flow2(
            flowOf(CachedResponse(null), CachedResponse(json))), object : TypeReference<List<BaseAgendaRowInfo>>() {}).single()

        assertEquals(listOf("master", null), rows.map { it.rowType })
        assertEquals(mapOf("offset" to 2), rows.last().nextPage)
    }
}
