package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.VideoCallViewModel
import com.prirero.android.databinding.RowVideoCallSingleBinding
import com.roche.mytrialconnect.R
import java.util.concurrent.atomic.AtomicBoolean

/** The call's grid pages: a tile per participant, with its video, name (you unnamed) and microphone state. */
class VideoPageAdapter(private val viewModel: VideoCallViewModel) : RecyclerView.Adapter<VideoPageAdapter.TileViewHolder>() {
    /** Whether a tile of the grid is on screen (kept across the fragment's recreation). */
    val onScreen = AtomicBoolean(false)

    val differ = AsyncListDiffer(this, Diff)

    private val you = o.ServiceLocator.translator().translate("conversation_nav.details.you")
    private var attached = 0

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = differ.currentList.size

    override fun getItemId(position: Int) = differ.currentList[position].id.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TileViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_video_call_single, parent, false)
    )

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        val item = differ.currentList[position]
        with(holder.binding) {
            Participant.bindVideo(item, videoContainer)
            name.text = if (item.isNamed) item.fullName else you
            shortName.text = item.shortName
            shortName.shown(!item.isVideoEnabled)
            active.visible(item.isAudioEnabled && item.group.members.contains(item.id))
            name.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.isAudioEnabled) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0)
        }
    }

    override fun onViewAttachedToWindow(holder: TileViewHolder) = onScreen.set(++attached > 0)

    override fun onViewDetachedFromWindow(holder: TileViewHolder) = onScreen.set(--attached > 0)

    class TileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RowVideoCallSingleBinding.bind(itemView)
    }

    private object Diff : DiffUtil.ItemCallback<Participant>() {
        override fun areItemsTheSame(oldItem: Participant, newItem: Participant) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Participant, newItem: Participant) = oldItem == newItem
    }
}
