/*
 * Shows each participant's name as one row of the platform's simple_list_item_1 layout, with rows
 * taken from the base adapter's current list.
 */
package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.ui.ixlalia.model.Participant
import o.BaseListAdapter
import o.LiveStreamViewModel
import o.ParticipantDiffCallback

/** The viewers page's rows: each viewer's name. */
class ViewersAdapter(viewModel: LiveStreamViewModel) : BaseListAdapter<Any>(ParticipantDiffCallback()) {

    /**
     * The holder is an anonymous subclass, so binding looks up text1 afresh each time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items are cast to Participant, so any other item type throws ClassCastException.
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = (differ.currentList[position] as Participant).name
    }
}
