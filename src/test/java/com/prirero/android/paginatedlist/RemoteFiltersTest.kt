package com.prirero.android.paginatedlist

import android.os.Looper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import o.EventSession
import o.RemoteFiltersViewModel
import o.RemoteFiltersViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The paged list's remote filters, loaded from the stand-in event node. */
@RunWith(RobolectricTestRunner::class)
class RemoteFiltersTest {
    private val navDoc = ObjectMapperFactory.getMapper().readValue("""{"_id":"speakers","type":"paginatedlist_nav",
        "remote_ds":{"path":"/lists/speakers"},"remote_ds_filters":{"path":"/lists/speakers/options","filters":["country"]}}""",
        NavDoc::class.java)

    private fun settledState(model: RemoteFiltersViewModel): RemoteFiltersViewState {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!model.selectedFiltersState.value.loading) return model.selectedFiltersState.value
            Thread.sleep(25)
        }
        return model.selectedFiltersState.value
    }

    @After
    fun leaveEvent() {
        EventSession.getInstance().activeEvent = null
    }

    @Test
    fun filterOptionsLoadFromTheActiveEventWithNothingChosen() {
        EventSession.getInstance().activeEvent = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = StubServer.shared().nodeUrl() }
        val state = settledState(RemoteFiltersViewModel(navDoc))

        assertEquals(mapOf("country" to listOf("CH", "ES")), state.filters)
        assertEquals(emptyMap<String, List<String>>(), state.selectedFilters)
        assertTrue(state.expandAll)
    }

    @Test
    fun withoutAnActiveEventTheFiltersStayLoading() {
        assertTrue(settledState(RemoteFiltersViewModel(navDoc)).loading)
    }
}
