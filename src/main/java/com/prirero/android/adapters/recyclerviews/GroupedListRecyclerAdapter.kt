package com.prirero.android.adapters.recyclerviews

import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import java.util.Locale

/**
 * A filterable list whose rows fall into sections, one a first letter of the row's title ("#" for
 * rows not starting with a letter), which the header filters can narrow the list to.
 */
open class GroupedListRecyclerAdapter(navDoc: DecoratedNavDoc) : FilterableListRecyclerAdapter(navDoc) {

    private var headerFilter: String? = null

    /** The sections of the list's rows, in the order of the rows. */
    fun getSections(): Set<String> = list.mapTo(LinkedHashSet()) { sectionOf(it) }

    /** Shows only the rows of the section [header]. */
    fun filterByHeader(header: String) {
        headerFilter = header
        updateVisibleRows()
        notifyDataSetChanged()
    }

    /** Shows the rows of every section again. */
    fun resetFilterByHeader() {
        headerFilter = null
        updateVisibleRows()
        notifyDataSetChanged()
    }

    override fun isShown(row: BaseRowInfo): Boolean =
        super.isShown(row) && (headerFilter == null || sectionOf(row) == headerFilter)

    protected open fun sectionOf(row: BaseRowInfo): String {
        val first = row.title?.trim()?.firstOrNull() ?: return "#"
        return if (first.isLetter()) first.toString().uppercase(Locale.ROOT) else "#"
    }
}
