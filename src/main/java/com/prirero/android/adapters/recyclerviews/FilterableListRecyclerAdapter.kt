package com.prirero.android.adapters.recyclerviews

import com.prirero.android.models.FilterSettings
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import common.RowInflater
import java.util.Locale

/**
 * The rows of a list screen narrowed by its search text (looked up in each row's title and
 * subtitle, ignoring case) and by the choices selected on its filters screen.
 */
open class FilterableListRecyclerAdapter(navDoc: DecoratedNavDoc) :
    ListRecyclerAdapter<DecoratedNavDoc, RowInflater.RowViewHolder, BaseRowInfo>(navDoc) {

    private var searchText: String? = null
    private var filtersDocument: FiltersDocument? = null
    private var visibleRows: List<BaseRowInfo> = list

    override fun getVisibleList(): List<BaseRowInfo> = visibleRows

    override fun clear() {
        super.clear()
        updateVisibleRows()
    }

    override fun addAll(list: List<BaseRowInfo>) {
        super.addAll(list)
        updateVisibleRows()
    }

    /** Shows only the rows containing [query]; an empty or null query shows them all. */
    fun search(query: String?) {
        searchText = query
        updateVisibleRows()
        notifyDataSetChanged()
    }

    /** Shows only the rows matching the selected choices of [filtersDocument]. */
    fun filter(filtersDocument: FiltersDocument?) {
        this.filtersDocument = filtersDocument
        updateVisibleRows()
        notifyDataSetChanged()
    }

    protected fun updateVisibleRows() {
        visibleRows = list.filter { isShown(it) }
    }

    protected open fun isShown(row: BaseRowInfo): Boolean = matchesSearch(row) && matchesFilters(row)

    private fun matchesSearch(row: BaseRowInfo): Boolean {
        val query = searchText?.trim()?.lowercase(Locale.ROOT)
        if (query.isNullOrEmpty()) {
            return true
        }
        return "${row.title ?: ""} ${row.subtitle ?: ""}".lowercase(Locale.ROOT).contains(query)
    }

    /**
     * The filters are the nav doc's non-reset filter settings, in order, as the filters screen
     * built them; a row's choices for one are the setting's values rendered with the row's values.
     * A row matches when, for every filter with selected choices, one of its choices is selected.
     */
    private fun matchesFilters(row: BaseRowInfo): Boolean {
        val selected = filtersDocument ?: return true
        val settings: List<FilterSettings> = navDoc.filterSettings?.filter { !it.isReset } ?: return true
        for ((index, choiceIndexes) in selected.selectedFilterChoices) {
            if (choiceIndexes.isNullOrEmpty() || index >= settings.size || index >= selected.availableFilters.size) {
                continue
            }
            val choices = selected.availableFilters[index].choicesName
            val rowChoices = settings[index].getRenderedFilterChoiceValuesForRow(row.rawData)
            if (choiceIndexes.none { it < choices.size && rowChoices.contains(choices[it]) }) {
                return false
            }
        }
        return true
    }
}
