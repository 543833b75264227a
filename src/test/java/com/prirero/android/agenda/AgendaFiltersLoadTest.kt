package com.prirero.android.agenda

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.fragments.agenda.FilterCategory
import com.prirero.android.fragments.agenda.FilterCategory.FilterCategoryMode
import com.prirero.android.fragments.agenda.FilterCategoryFlow
import com.prirero.android.fragments.agenda.LoadFiltersDecoder
import com.prirero.android.fragments.agenda.ServerResponseStringFlow
import common.CachedResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AgendaFiltersLoadTest {
    private val categories = object : TypeReference<List<FilterCategory>>() {}

    @Test
    fun categoriesLoadFromResponseBodiesSkippingEmptyOnes() = runBlocking {
        val json = """[{"label":"Track","field":"track","mode":"tags","options":[{"label":"Oncology","value":"onc","selected":true},{"label":"Cardio","value":"car"}]},
            {"label":"Room","field":"room","options":[{"label":"Hall A","value":"a"}]}]"""
        val loaded = FilterCategoryFlow(ServerResponseStringFlow(flowOf(null, CachedResponse(null), CachedResponse(json))), categories).toList()

        assertEquals(1, loaded.size)
        val (track, room) = loaded.single()
        assertEquals(FilterCategoryMode.Tags to "track", track.mode to track.field)
        assertEquals(listOf(true, false), track.options.map { it.isSelected })
        assertEquals(FilterCategoryMode.List, room.mode)
    }

    @Test
    fun malformedFiltersFailTheLoad() {
        assertThrows(JsonProcessingException::class.java) {
            runBlocking { LoadFiltersDecoder(flowOf("[{\"label\":"), categories).toList() }
        }
    }
}
