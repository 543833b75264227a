/*
 * Feeds a grid RecyclerView of call participants, one cell per VideoCallItem, where each cell
 * hosts the item's video view and a name with mic and video indicators. Attaching the adapter
 * installs a span lookup that widens the first cell and a lone trailing cell, plus a scroll
 * listener that rebinds visible holders when scrolling stops. The shared isScrolled flag gates all
 * binding work: holders only attach video and register with the coordinator once the flag is set,
 * and detaching or recycling a holder undoes both.
 */
package o

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.RowVideoCallSingleBinding
import java.util.concurrent.atomic.AtomicBoolean
import androidx.recyclerview.widget.ListAdapter as ItemListAdapter
import app.VideoCallViewModel
import core.VideoCallCoordinator
import o.ServiceLocator as Services

class VideoCallAdapter(
        private val viewModel: VideoCallViewModel,
        private val coordinator: VideoCallCoordinator = Services.videoCallCoordinator(),
) : ItemListAdapter<VideoCallItem, VideoCallAdapter.VideoCallViewHolder>(VideoCallDiff()) {
    init {
        // Stable ids let RecyclerView match holders across list updates; getItemId supplies them.
        setHasStableIds(true)
    }

    /**
     * Resolved once at construction; shown instead of the user name for items that have no
     * subscriber.
     */
    private val label = Services.translator().translate("conversation_nav.details.you")

    override fun getItemId(position: Int): Long {
        val item = currentList[position]
        // The id comes only from the hash of userId, so two items with the same userId get the
        // same id whatever their other fields are.
        return item.userId.hashCode().toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that detaching can remove the scroll listener from the same view.
        this.recyclerView = recyclerView
        (recyclerView.layoutManager as? GridLayoutManager)?.let { layoutManager ->
            layoutManager.spanSizeLookup = spanLookup
        }
        this.recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = null
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = null
        // Reset so that after a later attach, binding stays off until an idle scroll finds a first
        // fully visible position above 0.
        isScrolled.set(false)
    }

    /**
     * Shared by the scroll listener and every holder: it is written only in refreshVisibleItems
     * and on detach, and read in bind().
     */
    val isScrolled = AtomicBoolean(false)
    private var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            AppLog.log("state: $newState")
            // Only SCROLL_STATE_IDLE triggers work; the other states are only logged.
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    refreshVisibleItems(this@VideoCallAdapter, recyclerView)
                }
            }
        }

    }


    private val spanLookup = object : GridLayoutManager.SpanSizeLookup() {
        // Position 0 takes 2 spans; a position p takes 2 when isSingleRowStart(p - 1) holds, which
        // needs p - 1 divisible by 4 and p to be the last position. With 6 items, p = 5 gives 4 %
        // 4 == 0 and 6 - 5 == 1, so item 5 spans 2; with 2 items, item 1 also spans 2.
        override fun getSpanSize(position: Int): Int {
            return when {
                position == 0 -> 2
                isSingleRowStart(this@VideoCallAdapter, position - 1) -> 2
                else -> 1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoCallViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_video_call_single, parent, false)
        // Cell width is half the parent's width at the moment the holder is created; holders are
        // not resized if the parent's size changes later.
        view.layoutParams.width = parent.width / 2
        val holder = VideoCallViewHolder(view)
        (holder.binding.videoContainer.layoutParams as? ContainerView.LayoutParams)?.apply {
            val contentHeight = parent.height - parent.paddingBottom - parent.paddingTop
            val halfContent = contentHeight / 2
            // The cap is half the parent's padded content height minus one dp in pixels; for
            // example, height 1000, padding 20 + 20 and density 2 give 960 / 2 - 2 = 478.
            val halfMinusName = halfContent - (Resources.getSystem().displayMetrics.density * 1).toInt()
            matchConstraintMaxHeight = halfMinusName
        }

        return holder
    }

    override fun onBindViewHolder(holder: VideoCallViewHolder, position: Int) {
        // The item is stored even when bind() does nothing, so a later refreshVisibleItems can
        // bind this holder to it.
        holder.item = currentList[position]
        holder.bind()
    }

    override fun onViewDetachedFromWindow(holder: VideoCallViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Both on detach and on recycle, the holder's video views are removed and it stops
        // receiving coordinator callbacks.
        holder.binding.videoContainer.removeAllViews()
        coordinator.removeListener(holder)
    }

    override fun onViewRecycled(holder: VideoCallViewHolder) {
        super.onViewRecycled(holder)
        holder.binding.videoContainer.removeAllViews()
        coordinator.removeListener(holder)
    }

    companion object {
        private fun refreshVisibleItems(adapter: VideoCallAdapter, recyclerView: RecyclerView) {
            (recyclerView.layoutManager as? GridLayoutManager)?.let { layoutManager ->
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                AppLog.log("first: $first, last: $last")
                // The flag is true only when the first fully visible position is above 0. At the
                // top of the list, or with nothing fully visible (-1), no holder is rebound and
                // bind() stays inert. For example, first 2 and last 7 rebind positions 2 to 7, and
                // partly visible cells before 2 are skipped.
                adapter.isScrolled.set(first > 0)
                if (adapter.isScrolled.get()) {
                    AppLog.log("binding")
                    for (index in first..last) {
                        try {
                            // Positions with no bound holder give null and are skipped; an
                            // exception from one holder is swallowed so the rest of the range
                            // still binds.
                            val holder = recyclerView.findViewHolderForAdapterPosition(index) as? VideoCallViewHolder
                            holder?.apply { bind() }
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                }
            }
        }

        private fun isSingleRowStart(adapter: VideoCallAdapter, index: Int) = when {
            // An empty list gives false; index is the position just before the one being sized.
            adapter.itemCount == 0 -> false
            index % 4 == 0 -> adapter.itemCount - (index + 1) == 1
            else -> false
        }
    }

    class VideoCallDiff : DiffUtil.ItemCallback<VideoCallItem>() {
        override fun areItemsTheSame(oldItem: VideoCallItem, newItem: VideoCallItem): Boolean {
            // Identity uses full data-class equality, so a change in any field, such as a new
            // subscriber, makes DiffUtil treat the item as a different one.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: VideoCallItem, newItem: VideoCallItem): Boolean {
            // Contents are compared by label(), which depends on screen-share state, userId or
            // fakeId.
            return oldItem.label() == newItem.label()
        }
    }

    inner class VideoCallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), VideoCallCoordinator.Listener {
        val binding = RowVideoCallSingleBinding.bind(itemView)
        var item: VideoCallItem? = null
        fun bind() {
            if (isScrolled.get()) {
                // The click listener, name and video are only set up once isScrolled is true;
                // until then the row keeps whatever it showed before.
                itemView.setOnClickListener { openCall(this@VideoCallAdapter) }
                item?.apply {
                    // The holder's earlier registration with the adapter's coordinator is dropped
                    // before it registers again. Inside apply, the unqualified coordinator in the
                    // bind call resolves to the item's own coordinator, because the item is the
                    // innermost receiver.
                    this@VideoCallAdapter.coordinator.removeListener(this@VideoCallViewHolder)
                    binding.name.text = if (hasSubscriber) userName else this@VideoCallAdapter.label
                    VideoCallItem.attach(this, binding.videoContainer)
                    coordinator.bind(this@VideoCallViewHolder, subscriber)
                    bindAudioVideo(this)
                }
            }
        }

        override fun onActiveLevel(amount: Float) {
            ViewUtils.setVisible(binding.active, amount != 0f)
        }

        override fun onVideoChanged(hasVideo: Boolean) {
            ViewUtils.setVisible(binding.shortName, !hasVideo)
        }

        override fun onAudioChanged(hasAudio: Boolean) {
            // Resource id 0 clears the start drawable; losing audio also hides the active
            // indicator.
            val drawable = if (hasAudio) 0 else {
                onActiveLevel(0f)
                R.drawable.ic_mic_off_mini
            }
            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0)
        }

        private fun bindAudioVideo(item: VideoCallItem) {
            // Applies the same rules as onAudioChanged and onVideoChanged to the item's current
            // state, so a freshly bound row is set from its item.
            var icon = 0
            if (!item.hasAudio()) {
                onActiveLevel(0f)
                icon = R.drawable.ic_mic_off_mini
            }

            binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            val hasVideo = item.hasVideo()
            ViewUtils.setVisible(binding.shortName, !hasVideo)
            binding.shortName.text = item.shortName
        }

        private fun openCall(adapter: VideoCallAdapter) {
            // Signals by posting null to the view model's events, so the value itself carries no
            // data.
            adapter.viewModel.events.postValue(null)
        }
    }
}
