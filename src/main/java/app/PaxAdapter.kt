/*
 * Binds pax, given as (id, name) pairs, to the rows of a video call participant list and diffs
 * updates with PaxDiffCallback. Each bound row gets a click handler that routes to the view model
 * depending on whether the pax is the active event's own pid. It also gets a photo URL built by a
 * reflectively invoked method, and an image load whose failure PaxPhotoLoadCallback handles by
 * showing initials.
 */
package app

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.R
import com.prirero.android.databinding.RowVideoCallPaxBinding
import kotlinx.coroutines.launch
import common.ClassResolver
import core.VideoCallCoordinator
import o.ImageLoader
import o.PaxListDetailViewModel as EventDetailViewModel
import o.ServiceLocator

/** Lists the pax of a video call */
class PaxAdapter(
    private val viewModel: EventDetailViewModel,
    internal val coordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator(),
) : ListAdapter<Pair<String, String>, RecyclerView.ViewHolder>(PaxDiffCallback()) {

    init {
        // Row ids come from getItemId, so rows for the same pax id keep their identity across list
        // updates.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).first.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = PaxViewHolder(
            LayoutInflater.from(
                parent.context,
            ).inflate(R.layout.row_video_call_pax, parent, false)
        )


        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pax = getItem(position)

        (holder as PaxViewHolder).binding.root.setOnClickListener { view ->
            val id = pax.first
            val name = pax.second
            // Tapping the entry for the active event's own pid goes to onOwnPaxClicked; any other
            // pax goes to onPaxClicked with its name and the tapped view.
            if (viewModel.eventRepository.activeEvent.pid == id) {
                viewModel.coroutineScope.launch { viewModel.onOwnPaxClicked(id) }
            } else {
                viewModel.viewModelScope.launch { viewModel.onPaxClicked(id, name, view) }
            }
        }

        // Reset for recycled rows, since an earlier failed load may have left the initials
        // placeholder visible.
        holder.binding.paxNameImg.visibility = View.INVISIBLE

        val nodeUrl = viewModel.eventRepository.activeEvent.nodeUrl
        val eid = viewModel.eventRepository.activeEvent.eid
        // The photo URL builder is resolved and invoked reflectively
        val imageUrl = try {
            (ClassResolver.resolve(
                TextUtils.getTrimmedLength("") + 32,
                ExpandableListView.getPackedPositionType(0L),
                View.combineMeasuredStates(0, 0).toChar(),
            ) as Class<*>)
                .getMethod(
                    "AudioAttributesCompatParcelizer",
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                )
                .invoke(null, nodeUrl, eid, "${pax.first}-photo", "photo") as String
        } catch (e: Throwable) {
            // Reflection wraps exceptions thrown by the invoked method, so the underlying cause is
            // rethrown when there is one.
            throw e.cause ?: e
        }

        // The callback keeps the holder and pair so it can fill in initials if this load fails.
        ImageLoader.loadImage(
            imageUrl,
            holder.binding.paxImg,
            listener = PaxPhotoLoadCallback(holder, this@PaxAdapter, pax)
        )
        holder.binding.paxName.text = pax.second
    }

    /** Displays a single pax in the list */
    inner class PaxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val binding = RowVideoCallPaxBinding.bind(itemView)
    }

    class PaxDiffCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
        /**
         * Items match only when both id and name are equal, so a renamed pax is treated as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>,
        ) = oldItem.first == newItem.first && oldItem.second == newItem.second

        override fun areContentsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>,
        ) = areItemsTheSame(oldItem, newItem)
    }
}
