/*
 * Feeds paged BaseRowInfo rows into a RecyclerView and hands view creation, binding and theming to
 * the nav doc's inflater. Before each create or bind, the inflater's currentNode is set to the nav
 * node that ThemeHelper returns on first use, and that node is reused afterwards. An optional
 * listener receives the bound item when a row is clicked.
 */
package o

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter as RowListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import common.RowInflater as BaseRowInflater

class NavDocRowAdapter(private val navDoc: DecoratedNavDoc) : RowListAdapter<BaseRowInfo, RecyclerView.ViewHolder>(RowDiff) {

	/**
	 * Stays null until loadNode first runs; if the theme lookup returns null, the lookup is tried
	 * again on the next call.
	 */
	private var cachedNode: JsonNode? = null
	var listener: OnRowClickListener? = null

	interface OnRowClickListener {
		fun onRowClick(info: BaseRowInfo?)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val viewHolder = holder as BaseRowInflater.RowViewHolder
		// Can be null for a paging placeholder; that null is passed on to bind, applyTheme and the
		// click listener.
		val item = getItem(position)
		val inflater = navDoc.inflater
		inflater?.let {inflater ->
			inflater.currentNode = loadNode()
			inflater.bind(viewHolder, item)
			inflater.applyTheme(viewHolder, item)
		}
		listener?.let { rowListener ->
			viewHolder.itemView.setOnClickListener { rowListener.onRowClick(item) }
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = navDoc.inflater
		inflater.currentNode = loadNode()
		return inflater.createHolder(inflater.inflateRow(parent))
	}

	// Resolves the nav node for this nav doc once and caches it.
	private fun loadNode(): JsonNode? {
		if (cachedNode == null) {
			cachedNode = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc)
		}
		return cachedNode
	}

	// Rows are never reported as the same, so every update rebinds them.
	object RowDiff : DiffUtil.ItemCallback<BaseRowInfo>() {
		override fun areItemsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) = false

		override fun areContentsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) = false
	}

}
