package com.prirero.android.adapters.recyclerviews

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.inflaters.rowinfo.RowInfo

/**
 * A recycler adapter over a list of row models of one nav document: the rows are kept in order,
 * added, replaced or set as a whole, and each bound row is themed with the document's row
 * directives.
 */
abstract class RecyclerModelAdapter<T : RowInfo, VH : RecyclerModelAdapter.ViewHolder>(val navDoc: NavDoc) :
    RecyclerView.Adapter<VH>() {

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** The rows, in display order. */
    val list: MutableList<T> = mutableListOf()

    /** Position of the last row; -1 while there is none. */
    val lastPosition: Int
        get() = list.size - 1

    val isEmpty: Boolean
        get() = list.isEmpty()

    /** The theme of the document's rows: "row" of its nav theme, a missing node when there is none. */
    val rowDirectives: JsonNode
        get() = ThemeHelper.sharedInstance().themeOrLoad().getNav(navDoc).path("row")

    override fun getItemCount(): Int = list.size

    fun getItem(position: Int): T = list[position]

    /** Replaces all rows. */
    fun setList(rows: List<T>) {
        list.clear()
        list.addAll(rows)
        notifyDataSetChanged()
    }

    fun addItem(index: Int, item: T) {
        list.add(index, item)
        notifyItemInserted(index)
    }

    fun replaceItem(item: T, index: Int) {
        list[index] = item
        notifyItemChanged(index)
    }

    /** Applies the row directives' background to the bound row. */
    open fun themeView(holder: VH, data: T) {
        Themer.applyBackground(holder.itemView, rowDirectives, null)
    }
}
