/*
 * Binds a select block's choices to RecyclerView rows. onCreateViewHolder makes each row from the
 * platform's one-line list item, and onBindViewHolder fills that row from the choice at its
 * position. A tap sends that choice back through SelectBlockCreator's listener, and getItemCount
 * keeps the row count equal to the size of the list.
 */
package com.prirero.android.models.block.common.select.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.block.common.select.SelectBlockCreator
import com.prirero.android.models.block.common.select.data.SelectableContent

/**
 * The choices of a select block, one title per row; tapping a row hands its choice to the listener.
 * In contrast mode the titles take the contrast foreground colour.
 */
class SelectBlockAdapter(
    private val items: List<SelectableContent>,
    private val listener: SelectBlockCreator.SelectBlockItemListener,
    private val contrastModeHelper: ContrastModeHelper
) : RecyclerView.Adapter<SelectBlockAdapter.ItemViewHolder>() {

    class ItemViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        /**
         * The cast to TextView holds because simple_list_item_1 has a TextView as its root.
         * attachToRoot is false because RecyclerView adds the row to the parent itself.
         */
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        if (contrastModeHelper.isContrastMode()) {
            holder.titleView.setTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground1, holder.titleView.currentTextColor)
            )
        }
        // The click listener is set again on each bind. A recycled row then reports the choice it
        // shows now, not the one it showed before.
        holder.titleView.setOnClickListener { listener.onSelectBlockItemSelected(item) }
    }

    override fun getItemCount(): Int = items.size
}
