package com.prirero.android.paginatedlist

import com.prirero.android.agenda.AgendaApp
import com.prirero.android.fragments.paginatedlist.PaginatedListNavFrg
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A list NavDoc with a remote data source opens the paged list, its rows fetched page by page. */
@RunWith(RobolectricTestRunner::class)
class PagedListScreenTest {
    @Test
    fun remoteListNavDocShowsTheServersRows() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("speakers_paged")
        AgendaApp.settle(4000) { AgendaApp.texts(AgendaApp.shown(activity)?.view).contains("Chen Li") }
        val texts = AgendaApp.texts(AgendaApp.shown(activity)?.view)
        assertTrue(AgendaApp.shown(activity) is PaginatedListNavFrg)
        // two pages of two: the second asked for with the first page's bookmark
        assertTrue(texts.containsAll(listOf("Ada Keller", "Ben Ortiz", "Chen Li")))
    }
}
