/*
 * Shows a list of document and row pairs in a RecyclerView, letting each document's own inflater
 * create and bind the view for its row. Because getItemViewType returns the position,
 * onCreateViewHolder can find the pair behind each new holder and use that document's inflater.
 * The shared node is handed to the inflater before both creating and binding. List updates are
 * diffed with RowDiffCallback, and the optional click listener receives the whole pair of the
 * clicked row.
 */
package o

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter as onFindViewById
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import common.RowInflater as BaseRowInflater

class RowNavDocAdapter : onFindViewById<Pair<RowNavDoc, BaseRowInfo>, BaseRowInflater.RowViewHolder>(RowDiffCallback) {

    var node: JsonNode? = null
    var rowClickListener: OnRowClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRowInflater.RowViewHolder {
        // viewType is the position (see getItemViewType), so this is the item the holder is being
        // created for.
        val (document: RowNavDoc, _: BaseRowInfo) = currentList[viewType]
        val inflater = document.inflater

        inflater.currentNode = node

        return inflater.createHolder(inflater.inflateRow(parent))
    }

    override fun onBindViewHolder(holder: BaseRowInflater.RowViewHolder, position: Int) {
        val item = currentList[position]
        val (document: RowNavDoc, row: BaseRowInfo) = item
        document.inflater?.run {
            currentNode = this@RowNavDocAdapter.node
            bind(holder, row)
            applyTheme(holder, row)
        }
        // The listener is read at bind time, so a listener set later reaches only rows bound after
        // that.
        rowClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onRowClick(item) }
        }
    }

    /**
     * Each position gets a view type of its own, so RecyclerView does not recycle a holder from
     * one row into another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnRowClickListener {
        fun onRowClick(row: Pair<RowNavDoc, BaseRowInfo>)
    }

    object RowDiffCallback : DiffUtil.ItemCallback<Pair<RowNavDoc, BaseRowInfo>>() {
        /**
         * Rows count as the same item when their documents are equal, whatever their row info
         * holds.
         */
        override fun areItemsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>): Boolean =
            oldItem.first == newItem.first

        /**
         * Contents match only when every displayed field and the row's values (its action among them) are equal.
         */
        override fun areContentsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>): Boolean {
            val oldRow = oldItem.second
            val newRow = newItem.second
            return (oldRow.title == newRow.title &&
                    oldRow.subtitle == newRow.subtitle &&
                    oldRow.img == newRow.img &&
                    oldRow.badge == newRow.badge &&
                    oldRow.rawData == newRow.rawData)
        }
    }
}
