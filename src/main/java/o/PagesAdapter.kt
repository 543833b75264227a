/*
 * Shows one full-size video call page inside a RecyclerView, with up to two participants: one in a
 * top container and one in a main container. setPages stores the participant list and picks
 * remoteParticipant, then notifyItemChanged leads to PageViewHolder.bind. bind chooses a layout
 * from the coordinator's embed flag, any screen share, or the page count. With three or more
 * pages, scheduleSwitch rebinds the main participant in a coroutine loop every three seconds. The
 * shared atStart flag, driven by scroll state and page count, gates every bind, and job holds the
 * running loop so detach and rebind can cancel it.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.RowVideoCallActiveSpeakerBinding
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.VideoCallViewModel as PagesViewModel
import common.shown as setShown
import common.visible as setVisible
import core.VideoCallCoordinator as Coordinator
import o.ServiceLocator as Providers
import o.VideoCallItem as Participant
import translation.Translator

class PagesAdapter private constructor(
    private val viewModel: PagesViewModel,
    private val coordinator: Coordinator,
    private val trHelper: Translator,
    private val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Takes every dependency except the view model from Providers, so the switching loop runs in
     * Providers.applicationScope and not in a view-bound scope; it stops only through job
     * cancellation or the atStart check.
     */
    constructor(viewModel: PagesViewModel) : this(
        viewModel = viewModel,
        coordinator = Providers.videoCallCoordinator(),
        trHelper = Providers.translator(),
        scope = Providers.applicationScope,
        dispatcher = DispatcherProvider.defaultDispatcher()
    )

    /**
     * Translated once at construction and shown instead of userName for any participant whose
     * hasSubscriber is false.
     */
    private val youLabel = Providers.translator().translate("conversation_nav.details.you")
    private val pages = mutableListOf<Participant>()
    /**
     * First page with hasSubscriber false. It is null when the list is empty or every page has a
     * subscriber, and then each remoteParticipant binding below is skipped.
     */
    private var remoteParticipant: Participant? = null
    /**
     * Starts true. setPages forces it true for at most two pages, the scroll listener sets it to
     * whether item 0 is fully visible, and detaching from the RecyclerView clears it.
     */
    val atStart = AtomicBoolean(true)
    /**
     * Latest switching coroutine. scheduleSwitch overwrites it each cycle, so cancelling it stops
     * the whole loop.
     */
    private var job: Job? = null

    init {
        // Together with the constant getItemId, the single page keeps one id across every change.
        setHasStableIds(true)
    }

    fun setPages(newPages: List<Participant>) {
        // Elements are copied into pages, so later changes to newPages are not seen here.
        pages.clear()
        pages.addAll(newPages)
        remoteParticipant = pages.firstOrNull { !it.hasSubscriber }

        // With two or fewer pages the page rebinds even after a scroll away. With more pages the
        // existing value is kept.
        if (pages.size <= 2) {
            atStart.set(true)
        }

        // Only item 0 exists, since getItemCount returns 1.
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PageViewHolder).bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = R.layout.row_video_call_active_speaker
        val view = LayoutInflater
            .from(parent.context)
            .inflate(layout, parent, false)
            .apply {
                // Each page fills the list: a parent 1080 wide and 1920 high with 48 top and 48
                // bottom padding gives a 1080 x 1824 item.
                layoutParams.width = parent.width
                layoutParams.height = parent.height -
                        parent.paddingTop -
                        parent.paddingBottom
            }

        return PageViewHolder(view)
    }

    override fun getItemCount() = 1

    override fun getItemId(position: Int) = -758367951L

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val pageHolder = holder as PageViewHolder

        super.onViewDetachedFromWindow(pageHolder)

        // Cancel switching when this view holder is detached
        job?.cancel()
        // Removes both coordinator listeners so a detached view gets no callbacks.
        pageHolder.unbind()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        recyclerView.removeOnScrollListener(scrollListener)
        // Clearing atStart also makes the next scheduleSwitch cycle return before relaunching.
        atStart.set(false)
        job?.cancel()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)

            AppLog.log("state: $newState")

            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return
            }

            val layoutManager = recyclerView.layoutManager
            // Any other layout manager ends the callback here. RecyclerView.NO_POSITION (-1),
            // returned when no item is fully visible, leaves atStart false.
            val first = (layoutManager as? GridLayoutManager)
                ?.findFirstCompletelyVisibleItemPosition()
                ?: return

            // Switching pages only runs while the first item is fully visible
            atStart.set(first == 0)
            
            AppLog.log("first: $first")
            
            try {
                // Rebinding restarts layout and switching once the page settles at position 0.
                // Exceptions from the lookup or the bind are swallowed so the scroll callback does
                // not throw.
                val vh = recyclerView.findViewHolderForLayoutPosition(first)

                if (vh is PageViewHolder) {
                    vh.bind()
                }
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    /**
     * Both bodies are empty; bind and scheduleSwitch call them at each change of the main
     * participant.
     */
    companion object {
        @JvmStatic
        fun selectionChanged() {}

        @JvmStatic
        fun pageChanged() {}
    }

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = RowVideoCallActiveSpeakerBinding.bind(itemView)
        /**
         * Shows topActive for any nonzero alpha and hides the short-name placeholder while video
         * is visible. When audio stops, it hides topActive and shows the mic-off icon.
         */
        private val topListener = object : Coordinator.Listener {
            override fun onActiveLevel(alpha: Float) {
                binding.topActive.setAlphaVisible(alpha)
            }

            override fun onVideoChanged(visible: Boolean) {
                binding.topShortName.setHidden(visible)
            }

            override fun onAudioChanged(visible: Boolean) {
                if (!visible) {
                    binding.topActive.setAlphaVisible(0f)
                }

                binding.topName.setNameDrawable(visible)
            }
        }
        /**
         * Same video and audio handling for the main views, but the active level is ignored, so
         * main has no speaking indicator.
         */
        private val mainListener = object : Coordinator.Listener {
            override fun onVideoChanged(visible: Boolean) {
                binding.mainShortName.setHidden(visible)
            }

            override fun onAudioChanged(visible: Boolean) {
                binding.mainName.setNameDrawable(visible)
            }

            override fun onActiveLevel(alpha: Float) {}
        }

        fun bind() {
            // Clears earlier listeners first so repeated binds never stack callbacks.
            unbind()

            itemView.setOnClickListener { viewModel.events.postValue(null) }

            // Away from the start, only the click handler is restored and coordinator listeners
            // stay removed.
            if (!atStart.get()) {
                return
            }

            job?.cancel()
            unbind()
            itemView.setOnClickListener { viewModel.events.postValue(null) }

            // Top shows when embedded or with two or more pages. Main views are hidden while
            // embedded.
            binding.wrapTopContainer.setVisible(coordinator.embedEnabled || pages.size > 1)
            binding.embeddedLabel.setVisible(coordinator.embedEnabled)
            binding.mainContainer.setVisible(!coordinator.embedEnabled)
            binding.mainShortName.setVisible(!coordinator.embedEnabled)
            binding.mainName.setVisible(!coordinator.embedEnabled)
            val active = pages.firstOrNull { it.isScreenShare() }

            // Checked before any screen share, so embedded mode always shows just the top
            // participant and the label.
            if (coordinator.embedEnabled) {
                remoteParticipant?.let { bindTopParticipant(it) }
                binding.embeddedLabel.text = trHelper.translate("video_calls.embedded.label")
                return
            }

            // A screen share takes main whatever the page count: three pages with one screen share
            // never start the loop.
            if (active != null) {
                // Bind the other participant
                remoteParticipant?.let { bindTopParticipant(it) }

                // Notify the page has changed & bind the main
                pageChanged()
                bindMainParticipant(active)
                return
            }

            // Zero or one page puts remoteParticipant in main. Top stays hidden because the
            // visibility rule above needs two pages or embedding.
            if (pages.size <= 1) {
                remoteParticipant?.let { bindMainParticipant(it) }
                return
            }

            // If only 2 pages are passed, we just take the other participant
            if (pages.size == 2) {
                remoteParticipant?.let { bindTopParticipant(it) }
                // first throws NoSuchElementException when neither page has hasSubscriber set.
                val selfParticipant = pages.first { it.hasSubscriber }

                bindMainParticipant(selfParticipant)
                pageChanged()
                return
            }

            // Only reached with three or more pages and no screen share.
            scheduleSwitch()
        }

        fun unbind() {
            itemView.setOnClickListener(null)
            coordinator.removeListener(topListener)
            coordinator.removeListener(mainListener)
        }

        private fun View.setAlphaVisible(alpha: Float) {
            setShown(alpha != 0f)
        }

        private fun View.setHidden(visible: Boolean) {
            setShown(!visible)
        }

        private fun TextView.setNameDrawable(isMicOn: Boolean) {
            // Yields ic_mic_off_mini only while the mic is off. Otherwise it yields 0, which
            // clears the start drawable.
            val start = this
                .takeIf { !isMicOn }
                ?.let { R.drawable.ic_mic_off_mini } ?: 0

            setCompoundDrawablesRelativeWithIntrinsicBounds(start, 0, 0, 0)
        }

        private fun bindTopParticipant(participant: Participant) {
            participant.attachTo(binding.topContainer, true)

            binding.topName.text = if (participant.hasSubscriber) {
                participant.userName
            } else {
                youLabel
            }
            binding.topShortName.text = participant.shortName
            // Registers with the participant's own coordinator, then sets the views from hasVideo
            // and hasAudio so they match the current state without waiting for a callback.
            participant.coordinator.bind(topListener, participant.subscriber)
            binding.topShortName.setHidden(participant.hasVideo())
            binding.topName.setNameDrawable(participant.hasAudio())
        }

        private fun bindMainParticipant(participant: Participant) {
            Participant.attach(participant, binding.mainContainer)

            binding.mainName.text = if (participant.hasSubscriber) {
                participant.userName
            } else {
                youLabel
            }
            binding.mainShortName.text = participant.shortName
            participant.coordinator.bind(mainListener, participant.subscriber)
            binding.mainShortName.setHidden(participant.hasVideo())
            binding.mainName.setNameDrawable(participant.hasAudio())
        }

        private fun scheduleSwitch() {
            // Each cycle drops both listeners, so only the participants bound in this cycle get
            // callbacks.
            unbind()
            itemView.setOnClickListener { viewModel.events.postValue(null) }

            // Ends the loop once the page is scrolled away or the adapter is detached.
            if (!atStart.get()) return

            // Store the other participant at the top
            remoteParticipant?.let { bindTopParticipant(it) }

            // Example: for pages [A without subscriber, B, C] where C's speakerIds contains C's
            // userId, C goes to main. If no page matches, B goes, as the first with hasSubscriber.
            job = scope.launch {
                // Take the active participant, or another participant whose id is among its track ids,
                // or else the first participant marked as self
                val index = pages.firstOrNull { it.isScreenShare() }
                    ?: pages.firstOrNull { it != remoteParticipant && it.coordinator.speakerIds.contains(it.userId) }
                    ?: pages.first { it.hasSubscriber }

                selectionChanged()
                pageChanged()
                bindMainParticipant(index)

                // Only the wait runs on dispatcher; cancelling job during the delay ends the loop.
                withContext(dispatcher) {
                    delay(3000L)
                }

                // Launches the next cycle as a new coroutine and stores it in job, after checking
                // atStart again.
                scheduleSwitch()
            }

        }
    }
}
