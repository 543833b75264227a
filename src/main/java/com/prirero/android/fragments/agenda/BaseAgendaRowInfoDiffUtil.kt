package com.prirero.android.fragments.agenda

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.models.agenda.BaseAgendaRowInfo

/** Rows are the same row when their ids match, and unchanged when what they show matches. */
class BaseAgendaRowInfoDiffUtil : DiffUtil.ItemCallback<BaseAgendaRowInfo>() {
    override fun areItemsTheSame(oldItem: BaseAgendaRowInfo, newItem: BaseAgendaRowInfo): Boolean =
        oldItem.id != null && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: BaseAgendaRowInfo, newItem: BaseAgendaRowInfo): Boolean =
        oldItem.rowType == newItem.rowType && oldItem.start == newItem.start && oldItem.end == newItem.end &&
            oldItem.title == newItem.title && oldItem.subtitle == newItem.subtitle
}
