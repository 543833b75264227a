/*
 * Shows paged agenda rows of three kinds (banner, master and regular) and uses each row's layout
 * resource id as its view type. getItemViewType maps rowType to a layout, onCreateViewHolder
 * inflates that layout into the matching holder, and each holder creates its view binding once.
 * onBindViewHolder lets the row info bind itself and then sets what a click does. When pages
 * update, rows are compared with BaseAgendaRowInfoDiffUtil.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.R
import com.prirero.android.databinding.RowAgendaBannerBinding
import com.prirero.android.databinding.RowAgendaMasterBinding
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.fragments.agenda.BaseAgendaRowInfoDiffUtil
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.agenda.MasterAgendaRowInfo
import o.ActionDispatcher
import androidx.paging.PagingDataAdapter as ItemPagingAdapter
import java.util.HashMap

class AgendaDayRecyclerAdapter : ItemPagingAdapter<BaseAgendaRowInfo, AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder>(BaseAgendaRowInfoDiffUtil()) {

    /**
     * Contract for writing a row's data into a holder at a given position.
     */
    interface AgendaBinder {
        fun bindToViewHolder(holder: BaseAgendaRowViewHolder, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, @LayoutRes viewType: Int): BaseAgendaRowViewHolder {
        val rowView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        // Any layout id other than banner or master gets a regular holder.
        return when(viewType){
            R.layout.row_agenda_banner -> BannerAgendaViewHolder(rowView)
            R.layout.row_agenda_master -> MasterAgendaViewHolder(rowView)
            else -> RegularAgendaViewHolder(rowView)
        }
    }

    override fun onBindViewHolder(
        holder: BaseAgendaRowViewHolder,
        position: Int
    ) {
        // The !! needs a loaded, non-null item at this position.
        val item = getItem(position)!!
        item.bindToViewHolder(holder, position)

        // The cast to MasterAgendaRowInfo relies on getItemViewType giving master holders only to
        // rows whose rowType is "master". Every other row dispatches each of its actions as a
        // HashMap copy, and does nothing when actions is null.
        holder.itemView.setOnClickListener {
            if (holder is MasterAgendaViewHolder) {
                (item as MasterAgendaRowInfo).onClick(holder.binding)
            } else {
                item.actions?.forEach { action ->
                    ActionDispatcher.dispatch(HashMap(action))
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)!!

        // For example, "banner" maps to row_agenda_banner, and any other or null rowType maps to
        // row_agenda_regular.
        return when(item.rowType){
            "master" -> R.layout.row_agenda_master
            "banner" -> R.layout.row_agenda_banner
            else -> R.layout.row_agenda_regular
        }
    }

    /**
     * A shared base type lets one adapter type parameter cover all three holders.
     */
    open class BaseAgendaRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class BannerAgendaViewHolder(itemView: View): BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaBannerBinding.bind(itemView)
    }

    class MasterAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaMasterBinding.bind(itemView)
    }

    class RegularAgendaViewHolder(itemView: View) : BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaRegularBinding.bind(itemView)
    }
}
