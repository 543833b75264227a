package com.prirero.android.fragments.agenda

import com.prirero.android.models.navdoc.AgendaNavDoc

/**
 * What the agenda's day pages read from the agenda screen: its document, the days shown (as
 * calendar day indices, one a page), the first page request of a day, the search text and the
 * selected filters, when they last changed, and the empty state to show.
 */
interface AgendaProvider {
    val numberOfDays: Int

    val calendarIndices: ArrayList<Int>

    val emptyStateData: AgendaNavDoc.EmptyStateData

    fun getAgendaNavDoc(): AgendaNavDoc

    fun getFirstPage(position: Int): Map<String, Any>

    fun getLastNarrowingTimestamp(): Long

    fun getFilters(): List<Map<String, Any?>>?

    fun getSearchText(): String?
}
