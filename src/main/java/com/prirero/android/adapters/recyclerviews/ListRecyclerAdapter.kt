/*
 * A generic recycler adapter that keeps its rows in a mutable list and hands inflation, theming
 * and binding to the nav doc's inflater. Before each create and each bind, it sets the inflater's
 * currentNode to the nav theme directives, which are loaded from ThemeHelper on first use and then
 * cached. Item count and binding both go through getVisibleList, so subclasses can show a subset
 * of the rows. clear and addAll do not notify, so callers must refresh the adapter themselves.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import common.RowInflater

open class ListRecyclerAdapter<ND : RenderableNavDoc, VH : RowInflater.RowViewHolder, I : BaseRowInfo>(
        val navDoc: ND
) : RecyclerView.Adapter<VH>() {

    protected val list : MutableList<I> = ArrayList()
    private var itemClickListener: OnItemClickListener? = null
    private var navThemeDirective: JsonNode? = null

    /**
     * The base returns the whole list; an override changes both the count and what each position
     * binds.
     */
    open fun getVisibleList(): List<I> {
        return list
    }

    open fun getInitialValues(): List<I> {
        return list
    }

    open fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    open fun clear() {
        list.clear()
    }

    /**
     * The given rows are appended after any existing ones.
     */
    open fun addAll(list: List<I>) {
        this.list.addAll(list)
    }

    open fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return getVisibleList().size
    }

    /**
     * currentNode is set first so that inflateRow and createHolder use this nav's theme
     * directives; the result is cast to VH without a check.
     */
    override fun onCreateViewHolder(container: ViewGroup, position: Int): VH {
        return navDoc.inflater.run {
            currentNode = getNavThemeDirectives()
            createHolder(inflateRow(container))
        } as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val info = getVisibleList()[position]
        // The theme is applied before bind, and both see the same currentNode.
        navDoc.inflater.run {
            currentNode = getNavThemeDirectives()
            applyTheme(holder, info as BaseRowInfo)
            bind(holder, info)
        }

        // A listener is attached only if one was set when the row was bound; at click time it is
        // read again, so clearing it later turns clicks into no-ops.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(info as BaseRowInfo)
            }
        }
    }

    protected open fun getNavThemeDirectives(): JsonNode? {
        // Only a non-null result is cached, so a null from getNav is requested again on every
        // call. When navDoc is not a NavDoc, null is passed.
        if (navThemeDirective == null) {
            navThemeDirective = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc as? NavDoc)
        }
        return navThemeDirective
    }

    interface OnItemClickListener {
        fun onItemClick(item: BaseRowInfo)
    }

}
