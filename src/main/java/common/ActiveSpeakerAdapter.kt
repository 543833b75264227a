package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.VideoCallViewModel
import com.prirero.android.databinding.RowVideoCallActiveSpeakerBinding
import com.roche.mytrialconnect.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The call's first page: the speaker in the main view (someone heard speaking, else the first named
 * participant, else you) and, when others are in the call, you in the small top view.
 */
class ActiveSpeakerAdapter(private val viewModel: VideoCallViewModel) : RecyclerView.Adapter<ActiveSpeakerAdapter.PageViewHolder>() {
    /** Whether the page is on screen (kept across the fragment's recreation). */
    val onScreen = AtomicBoolean(true)

    private var items: List<Participant> = emptyList()
    private val you = o.ServiceLocator.translator().translate("conversation_nav.details.you")

    init {
        setHasStableIds(true)
    }

    fun submitList(list: List<Participant>) {
        val had = items.isNotEmpty()
        items = list
        when {
            had && list.isNotEmpty() -> notifyItemChanged(0)
            had -> notifyItemRemoved(0)
            list.isNotEmpty() -> notifyItemInserted(0)
        }
    }

    override fun getItemCount() = if (items.isEmpty()) 0 else 1

    override fun getItemId(position: Int) = PAGE_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_video_call_active_speaker, parent, false)
    )

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val coordinator = viewModel.videoCallCoordinator
        val visible = items.filter { !it.isHidden }
        val main = visible.firstOrNull { it.isNamed && it.group.members.contains(it.id) }
            ?: visible.firstOrNull { it.isNamed } ?: items.first()
        val self = items.firstOrNull { !it.isNamed }
        with(holder.binding) {
            embeddedLabel.visible(coordinator.embedEnabled)
            embeddedLabel.text = o.ServiceLocator.translator().translate("video_calls.embedded.label")
            bind(main, mainContainer, mainName, mainShortName)
            val top = self?.takeIf { it !== main }
            wrapTopContainer.visible(top != null)
            if (top != null) bind(top, topContainer, topName, topShortName)
        }
    }

    private fun bind(item: Participant, container: ViewGroup, name: TextView, shortName: TextView) {
        Participant.bindVideo(item, container)
        name.text = if (item.isNamed) item.fullName else you
        shortName.text = item.shortName
        shortName.shown(!item.isVideoEnabled)
        name.setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.isAudioEnabled) 0 else R.drawable.ic_mic_off_mini, 0, 0, 0)
    }

    override fun onViewAttachedToWindow(holder: PageViewHolder) = onScreen.set(true)

    override fun onViewDetachedFromWindow(holder: PageViewHolder) = onScreen.set(false)

    class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RowVideoCallActiveSpeakerBinding.bind(itemView)
    }

    private companion object {
        const val PAGE_ID = -1L
    }
}
