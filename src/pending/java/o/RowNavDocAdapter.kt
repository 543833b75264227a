package o

import android.view.ViewGroup
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

class RowNavDocAdapter : onFindViewById<Pair<RowNavDoc, BaseRowInfo>, BaseRowInflater.BaseRowViewHolder>(RowDiffCallback) {

    var node: JsonNode? = null
    var rowClickListener: OnRowClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRowInflater.BaseRowViewHolder {
        // viewType is a position here, as set by getItemViewType.
        val (document: RowNavDoc, _: BaseRowInfo) = read.`MediaBrowserCompat$CustomActionResultReceiver`[viewType]
        val inflater = document.inflater

        // The node is set before inflating so the inflater sees the adapter's current node.
        inflater.node = node

        return inflater.createViewHolder(inflater.inflateView(parent)) as BaseRowInflater.BaseRowViewHolder
    }

    override fun onBindViewHolder(holder: BaseRowInflater.BaseRowViewHolder, position: Int) {
        val item = read.`MediaBrowserCompat$CustomActionResultReceiver`[position]
        val (document: RowNavDoc, row: BaseRowInfo) = item
        // With no inflater, binding is skipped, but the click listener is still attached.
        document.inflater?.run {
            node = this@RowNavDocAdapter.node
            bindData(holder, row)
            bindStyle(holder, row)
        }
        // A listener is attached only if one is set at bind time; later changes reach a row only
        // when it is bound again.
        rowClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onRowClick(item) }
        }
    }

    /**
     * The view type is the position, so each row gets a holder created by its own inflater.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnRowClickListener {
        fun onRowClick(row: Pair<RowNavDoc, BaseRowInfo>)
    }

    object RowDiffCallback : createFragmentContainer.RemoteActionCompatParcelizer<Pair<RowNavDoc, BaseRowInfo>>() {
        /**
         * Rows count as the same item when their RowNavDoc is equal.
         */
        override fun areItemsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>): Boolean =
            oldItem.first == newItem.first

        /**
         * Contents match only when every displayed field and the action are equal.
         */
        override fun areContentsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>): Boolean {
            val oldRow = oldItem.second
            val newRow = newItem.second
            return (oldRow.title == newRow.title &&
                    oldRow.subtitle == newRow.subtitle &&
                    oldRow.description == newRow.description &&
                    oldRow.icon == newRow.icon &&
                    oldRow.badge == newRow.badge &&
                    oldRow.type == newRow.type &&
                    oldRow.action == newRow.action)
        }
    }
}
