/*
 * Submits a search in the paged speakers list and checks the reloaded rows. The test waits until
 * the toolbar has its search item and the first load shows Chen Li. It submits "chen" through the
 * SearchView, then waits for Ada Keller to disappear. What remains, apart from the All speakers
 * heading, must be exactly CH then Chen Li.
 */
package com.prirero.android.paginatedlist

import androidx.appcompat.widget.SearchView
import com.prirero.android.agenda.AgendaApp
import com.prirero.android.fragments.CoreFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A search submitted in the paged list's toolbar asks the server again with the query. */
@RunWith(RobolectricTestRunner::class)
class PagedListSearchTest {
    @Test
    fun submittedSearchReloadsTheListWithTheServersMatches() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("speakers_paged")
        val searchItem = { (AgendaApp.shown(activity) as? CoreFragment)?.toolbar?.menu?.findItem(R.id.menu_search) }
        AgendaApp.settle(4000) { searchItem() != null && AgendaApp.texts(AgendaApp.shown(activity)?.view).contains("Chen Li") }
        val list = AgendaApp.shown(activity) as CoreFragment
        val search = searchItem()!!.actionView as SearchView
        search.setQuery("chen", true)
        AgendaApp.settle(4000) { !AgendaApp.texts(list.view).contains("Ada Keller") }

        assertEquals(listOf("CH", "Chen Li"), AgendaApp.texts(list.view).filter { it != "All speakers" })
    }
}
