package com.prirero.android.paginatedlist

import android.view.View
import android.widget.ExpandableListView
import com.prirero.android.agenda.AgendaApp
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The paged list's filter button opens the remote filters screen, whose options come through
 * o.OptionsRepository.fetchOptions: with an active event its base URL is a hidden class lookup
 * (ClassResolver): fetchOptions throws on the main thread, uncaught, and the options never load (the
 * screen is left on its loading bar here; a device closes the app).
 */
@RunWith(RobolectricTestRunner::class)
class PagedListFilterTest {
    @Test
    fun filterScreenStopsAtTheOptionsHiddenBaseUrl() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("speakers_paged")
        AgendaApp.settle(4000) { AgendaApp.texts(AgendaApp.shown(activity)?.view).contains("Chen Li") }
        (AgendaApp.shown(activity) as CoreFragment).toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
        AgendaApp.settle(3000) { AgendaApp.shown(activity) is RemoteFiltersFragment }
        AgendaApp.settle(2000) { false }

        val filters = AgendaApp.shown(activity) as RemoteFiltersFragment
        assertEquals(View.VISIBLE, filters.requireView().findViewById<View>(R.id.loading_progressBar).visibility)
        assertEquals(0, filters.requireView().findViewById<ExpandableListView>(R.id.filters_list).expandableListAdapter.groupCount)
    }
}
