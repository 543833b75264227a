/*
 * Runs the video-call screen. onCreate restores the call credentials and toggle states, and
 * onViewCreated connects or reuses an OpenTok Session and shows participants in one horizontal
 * RecyclerView. That list chains an active-speaker adapter and a paged video adapter, both fed by
 * the view model's participant LiveData, which also pushes the cached audio/video choices and
 * stream quality to the publisher. Floating buttons toggle publishing, open navigation dialogs or
 * request picture-in-picture. Entering PiP detaches the list adapter and starts a 3-second loop
 * that binds one chosen participant into a small container. Leaving PiP cancels that loop and
 * re-attaches the adapter after a delay.
 */
package com.prirero.android.ui.videocall

import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.opentok.android.Session
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentVideoCallBinding
import com.prirero.android.fragments.CoreFragment
import o.PagesAdapter as ActiveSpeakerAdapter
import o.PageIndicatorDecoration as DotsItemDecoration
import o.SystemUtils
import o.VideoCallItem as Participant
import common.PipHost
import o.App as PrireRoApplication
import core.VideoCallCoordinator
import common.VideoCallCoordinatorFactory
import androidx.recyclerview.widget.PagerSnapHelper as VideoCallSnapHelper
import app.VideoCallViewModel
import o.VideoCallAdapter as VideoPageAdapter
import common.shown
import common.visible
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The coordinator given here serves the publisher, listener and embed logic below, while session
 * setup in onViewCreated goes through viewModel.videoCallCoordinator.
 */
class VideoCallFragment(
    private val videoCallCoordinator: VideoCallCoordinator =
        VideoCallCoordinatorFactory.create()
) : CoreFragment(R.layout.fragment_video_call) {

    /**
     * Non-null only between onViewCreated and onDestroyView. binding throws outside that window,
     * and the coroutines below run in viewLifecycleOwner's scope, so they are cancelled before it
     * is cleared.
     */
    private var _binding: FragmentVideoCallBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onCreate. The viewModels factory reads them only on first access of viewModel,
     * so viewModel must not be touched before onCreate sets them.
     */
    private lateinit var token: String
    private lateinit var apiKey: String
    private lateinit var sessionId: String

    /**
     * Gates every display of fabPip. It stays false if the activity is absent in onCreate.
     */
    private var supportPictureInPicture: Boolean = false

    private val viewModel: VideoCallViewModel by viewModels(factoryProducer = {
        VideoCallViewModel.Factory(token, apiKey, sessionId)
    })

    private val snapHelper = VideoCallSnapHelper()
    private val dotsDecorator = DotsItemDecoration()

    /**
     * Cached publishing choices, reapplied to the publisher on each participants update and
     * written to saved state.
     */
    private var audioSelected = true
    private var videoSelected = true

    private var activeSpeakerOnScreen = true
    private var videoPageListOnScreen = false

    private val orientation = AtomicInteger(Configuration.ORIENTATION_UNDEFINED)

    /**
     * Created once per fragment instance and kept across view recreation through the isInitialized
     * checks in setupViews. Only the RecyclerView binding is redone.
     */
    private lateinit var adapter: ConcatAdapter
    private lateinit var activeSpeakerAdapter: ActiveSpeakerAdapter
    private lateinit var videoPageAdapter: VideoPageAdapter

    /**
     * job drives the PiP refresh loop and recyclerViewJob the delayed adapter re-attach. Each is
     * cancelled before relaunch, so at most one of each runs.
     */
    private var job: Job? = null
    private var recyclerViewJob: Job? = null
    /**
     * Stays true until the first list commit with two or more subscribed participants scrolls one
     * page. It is reset in onDestroyView so a recreated view scrolls again.
     */
    private val forceScroll = AtomicBoolean(true)

    /**
     * Label shown in the PiP name field for an item without a subscriber.
     */
    private val you = getTrHelper().translate("conversation_nav.details.you")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = false
        supportPictureInPicture =
            activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                ?: false

        // Precedence is saved state, then arguments, then an empty string.
        token = savedInstanceState?.getString(TOKEN_KEY)
            ?: arguments?.getString(TOKEN_KEY) ?: ""
        apiKey = savedInstanceState?.getString(API_KEY)
            ?: arguments?.getString(API_KEY) ?: ""
        sessionId = savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY")
            ?: arguments?.getString("VideoCallActivity.SESSION_ID_KEY") ?: ""

        // Bundle.getBoolean returns false for a missing key, so the ?: default applies only when
        // there is no saved state at all. Audio is never read from arguments.
        audioSelected = savedInstanceState?.getBoolean(AUDIO_SELECTED)
            ?: true

        // On a first start START_WITH_VIDEO decides, defaulting to true. After recreation the
        // saved value wins.
        videoSelected = savedInstanceState?.getBoolean(VIDEO_SELECTED)
            ?: arguments?.getBoolean(START_WITH_VIDEO, true)
                ?: true

        activeSpeakerOnScreen = savedInstanceState?.getBoolean(ACTIVE_SPEAKER_ON_SCREEN)
            ?: true

        videoPageListOnScreen = savedInstanceState?.getBoolean(VIDEO_PAGE_ON_SCREEN)
            ?: false

        orientation.set(activity?.requestedOrientation ?: Configuration.ORIENTATION_UNDEFINED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound before setupViews and subscribe because both use binding.
        _binding = FragmentVideoCallBinding.bind(view)
        setupViews()
        subscribe()

        val sessionLiveData = viewModel.sessionStore
        val coordinator = viewModel.videoCallCoordinator
        // Reuse the current session if it belongs to the same call, otherwise replace it
        val currentSession = coordinator._session
        // Rotation recreates the view with the same sessionId, so the live session is kept without
        // reconnecting. A different id disconnects the old session first. The new session gets the
        // coordinator's listener before connect, so connection callbacks reach the coordinator.
        val session = if (currentSession != null && currentSession.sessionId == viewModel.sessionId) {
            currentSession
        } else {
            if (currentSession != null) {
                coordinator.disconnect()
            }
            Session.Builder(PrireRoApplication.instance, viewModel.apiKey, viewModel.sessionId).build().also {
                it.setSessionListener(coordinator.sessionListener)
                it.connect(viewModel.token)
                coordinator._session = it
            }
        }
        // Publishes the chosen session to the view model's store.
        sessionLiveData.value = session

        // Tied to viewLifecycleOwner, so it is removed with the view. Back opens the hang-up
        // dialog instead of leaving the screen.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showHandUpDialog()
                }
            }
        )
    }

    fun setupViews() {
        // Adjusts the list only when it sits in a ConstraintLayout. Landscape uses 24dp top
        // padding and anchors the bottom to the parent. Portrait uses 72dp and ends at the barrier
        // above the buttons. At density 2.0 this gives 48px or 144px.
        if (binding.videoCallRecyclerView.layoutParams is ConstraintLayout.LayoutParams) {
            val recyclerView = binding.videoCallRecyclerView
            if (SystemUtils.isLandscape()) {
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    (24 * Resources.getSystem().displayMetrics.density).toInt(),
                    recyclerView.paddingRight,
                    recyclerView.paddingBottom,
                )
                val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
            } else {
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    (72 * Resources.getSystem().displayMetrics.density).toInt(),
                    recyclerView.paddingRight,
                    recyclerView.paddingBottom,
                )
                val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.bottomToTop = binding.bottomButtonsBarrier.id
            }
        }

        binding.root.setOnClickListener { toggleControls() }
        binding.videoCallRecyclerView.setOnClickListener { toggleControls() }

        binding.fabPip.visible(supportPictureInPicture)
        binding.fabPip.setOnClickListener {
            enterPictureInPicture()
        }

        // Restores the button state from the cached choice.
        binding.fabDisableCamera.isSelected = videoSelected
        binding.fabDisableCamera.setOnClickListener {
            // Flips the publisher's actual flag rather than the cache, then syncs the cache and
            // the button and notifies every coordinator listener. It does nothing while no
            // publisher exists.
            val publisher = videoCallCoordinator.publisherHolder.get()
            if (publisher != null) {
                val enabled = !publisher.publishVideo
                publisher.publishVideo = enabled
                videoSelected = enabled
                it.isSelected = enabled
                videoCallCoordinator.listeners.forEach { listener -> listener.onVideoSelected(videoSelected) }
            }
        }

        // Does nothing while no publisher exists.
        binding.fabSwitchCamera.setOnClickListener {
            videoCallCoordinator.publisherHolder.get()?.apply {
                cycleCamera()
            }
        }

        binding.fabMute.isSelected = audioSelected
        binding.fabMute.setOnClickListener {
            val publisher = videoCallCoordinator.publisherHolder.get()
            if (publisher != null) {
                val enabled = !publisher.publishAudio
                publisher.publishAudio = enabled
                audioSelected = enabled
                it.isSelected = enabled
                videoCallCoordinator.listeners.forEach { listener -> listener.onAudioSelected(audioSelected) }
            }
        }

        binding.fabHangUp.setOnClickListener { showHandUpDialog() }

        binding.fabPaxList.setOnClickListener { showPaxList() }

        // Two rows scrolling horizontally. Together with the snap helper this pages the list one
        // screen at a time.
        binding.videoCallRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)

        if (!::activeSpeakerAdapter.isInitialized) {
            activeSpeakerAdapter = ActiveSpeakerAdapter(viewModel)
        }

        // Restores the adapters' scroll-state flags. onSaveInstanceState reads them back from the
        // adapters.
        activeSpeakerAdapter.atStart.set(activeSpeakerOnScreen)

        if (!::videoPageAdapter.isInitialized) {
            videoPageAdapter = VideoPageAdapter(viewModel)
        }

        videoPageAdapter.isScrolled.set(videoPageListOnScreen)

        if (!::adapter.isInitialized) {
            // Isolated view types keep the two child adapters' type ids apart. Shared stable ids
            // require ids to be unique across both adapters.
            val config = ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(true)
                .setStableIdMode(ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS)
                .build()
            adapter = ConcatAdapter(
                config,
                activeSpeakerAdapter,
                videoPageAdapter,
            )
        }

        binding.videoCallRecyclerView.adapter = adapter

        // Attached on every new view and detached in onDestroyView, along with the decoration, so
        // neither outlives the old view.
        snapHelper.attachToRecyclerView(binding.videoCallRecyclerView)
        binding.videoCallRecyclerView.addItemDecoration(dotsDecorator)

        val trHelper = getTrHelper()
        binding.openEmbed.text = trHelper.translate("video_calls.embedded.button")
        binding.openEmbed.visible(videoCallCoordinator.embedEnabled)
        // The listener is set only when embedding is on and the URL is non-empty. It opens the URL
        // in a new task with slide animations, then requests PiP for the call.
        if (videoCallCoordinator.embedEnabled) {
            videoCallCoordinator.embedUrl?.let { url ->
                if (url.isNotEmpty()) {
                    binding.openEmbed.setOnClickListener {
                        val options = ActivityOptions.makeCustomAnimation(
                            requireContext(),
                            R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right
                        ).toBundle()

                        requireContext().startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                },
                            options
                        )
                        enterPictureInPicture()
                    }
                }
            }
        }

        val containerPip = binding.containerPip
        // Lets the PiP video fill the container height. The name uses small ellipsized text to fit
        // the PiP window.
        containerPip.videoContainer.layoutParams.apply {
            if (this is ConstraintLayout.LayoutParams) {
                matchConstraintPercentHeight = 1.0f
            }
        }
        containerPip.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        containerPip.name.ellipsize = TextUtils.TruncateAt.END
    }

    fun subscribe() {
        // Each update sets Low quality in PiP and High otherwise, and reapplies the cached
        // audio/video choices, so a publisher created later picks them up.
        viewModel.participants.observe(viewLifecycleOwner) { items ->
            videoCallCoordinator.apply {
                setQuality(
                    if (isInPictureInPicture) VideoCallQuality.Low
                    else VideoCallQuality.High
                )
                publisherHolder.get()?.publishVideo = videoSelected
                publisherHolder.get()?.publishAudio = audioSelected
            }

            // Counts remote participants that have a subscriber, excluding screen shares.
            val namedParticipants = items.count { it.hasSubscriber && !it.isScreenShare() }

            // With embed on, one or more counted participants fill the page list. With it off, two
            // are needed. For example, a list of self plus one subscribed remote gives a count of
            // 1, so the page list stays empty unless embed is on. setPages runs in the submitList
            // commit callback, after the diff is applied.
            if (videoCallCoordinator.embedEnabled) {
                when (namedParticipants) {
                    0 -> videoPageAdapter.submitList(emptyList()) {
                        activeSpeakerAdapter.setPages(items)
                    }
                    else -> videoPageAdapter.submitList(items) {
                        activeSpeakerAdapter.setPages(items)
                    }
                }
            } else {
                when (namedParticipants) {
                    0, 1 -> videoPageAdapter.submitList(emptyList()) {
                        activeSpeakerAdapter.setPages(items)
                    }
                    else -> videoPageAdapter.submitList(items) {
                        activeSpeakerAdapter.setPages(items)
                        // Scrolls one view width, once per view, so the first commit with several
                        // participants shows the page list.
                        if (forceScroll.getAndSet(false)) {
                            binding.videoCallRecyclerView.smoothScrollBy(binding.videoCallRecyclerView.width, 0)
                        }
                    }
                }
            }
        }

        // Each event from the view model toggles the controls.
        viewModel.events.observe(viewLifecycleOwner) {
            toggleControls()
        }
    }

    /**
     * Does nothing in PiP. The current state is read from fabHangUp's visibility, so every control
     * follows that one button.
     */
    private fun toggleControls() {
        if (activity?.isInPictureInPictureMode == true) return

        val hidden = binding.fabHangUp.visibility != View.VISIBLE

        // Top buttons slide from the top and bottom buttons from the bottom, while openEmbed's
        // bounds change animates.
        val changeBounds = ChangeBounds().addTarget(binding.openEmbed)

        val topSlide = Slide(Gravity.TOP).apply {
            addTarget(binding.fabPaxList)
            addTarget(binding.fabSwitchCamera)
            addTarget(binding.fabPip)
        }

        val bottomSlide = Slide(Gravity.BOTTOM).apply {
            addTarget(binding.fabHangUp)
            addTarget(binding.fabMute)
            addTarget(binding.fabDisableCamera)
        }

        val transitionSet = TransitionSet().apply {
            addTransition(topSlide)
            addTransition(bottomSlide)
            addTransition(changeBounds)
            duration = 250L
            ordering = TransitionSet.ORDERING_TOGETHER
        }

        binding.root.let { TransitionManager.beginDelayedTransition(it, transitionSet) }
        binding.fabHangUp.visible(hidden)
        binding.fabMute.visible(hidden)
        binding.fabDisableCamera.shown(hidden)
        binding.fabPaxList.shown(hidden)
        binding.fabSwitchCamera.shown(hidden)
        // fabPip reappears only on devices that support PiP.
        binding.fabPip.shown(hidden && supportPictureInPicture)
    }

    private fun showHandUpDialog() {
        findNavController().navigate(R.id.to_dialog_hang_up)
    }

    private fun showPaxList() {
        findNavController().navigate(R.id.to_dialog_pax_list)
    }

    private fun enterPictureInPicture() {
        (activity as? PipHost)?.enterPip()
    }

    /**
     * Swaps between the full controls and the PiP container.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        hideOrShowUI(isInPictureInPictureMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Inside PiP the adapter stays detached, so only a non-PiP configuration change
        // re-attaches it.
        if (!isInPictureInPicture) {
            lateBindAdapter()
        }
    }

    /**
     * Entering PiP hides the controls, shows containerPip, detaches the list adapter and starts
     * the PiP refresh loop. Leaving cancels that loop, resets the active speaker to its start flag
     * and re-attaches the adapter after a delay.
     */
    private fun hideOrShowUI(isInPictureInPictureMode: Boolean) {
        val transition = AutoTransition().addTarget(binding.containerPip.root)
        binding.root.let { TransitionManager.beginDelayedTransition(it, transition) }

        binding.fabHangUp.visible(!isInPictureInPictureMode)
        binding.fabMute.visible(!isInPictureInPictureMode)
        binding.fabDisableCamera.visible(!isInPictureInPictureMode)
        binding.fabPaxList.visible(!isInPictureInPictureMode)
        binding.fabSwitchCamera.visible(!isInPictureInPictureMode)
        binding.fabPip.visible(!isInPictureInPictureMode && supportPictureInPicture)
        binding.openEmbed.visible(!isInPictureInPictureMode && videoCallCoordinator.embedEnabled)
        binding.containerPip.root.visible(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            binding.videoCallRecyclerView.adapter = null
            updatePipView()
        } else {
            job?.cancel()
            activeSpeakerAdapter.atStart.set(true)
            lateBindAdapter()
        }
    }

    /**
     * Re-attaches the adapter to the list after a short delay.
     */
    private fun lateBindAdapter() {
        // Cancelling the pending job means rapid calls attach the adapter once, 300 ms after the
        // last call.
        recyclerViewJob?.cancel()
        recyclerViewJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(300)
            binding.videoCallRecyclerView.adapter = adapter
        }
    }

    /**
     * Picks the participant shown in the PiP window and refreshes it every 3 seconds.
     */
    private fun updatePipView() {
        // Pick order: the first screen share, then the first non-share whose userId is in its
        // coordinator's speakerIds, then the first with a subscriber, then the first item. An
        // empty list binds nothing but still reschedules. The recursive call cancels this
        // finishing coroutine and launches the next pass. The loop stops when hideOrShowUI cancels
        // job or the view lifecycle ends.
        job?.cancel()
        job = viewLifecycleOwner.lifecycleScope.launch {
            val items = viewModel.participants.value ?: emptyList()
            var item: Participant? = null
            item = items.firstOrNull { it.isScreenShare() }
            if (item == null) {
                item = items.firstOrNull { !it.isScreenShare() && it.coordinator.speakerIds.contains(it.userId) }
            }
            if (item == null) {
                item = items.firstOrNull { it.hasSubscriber }
            }
            if (item == null) {
                item = items.firstOrNull()
            }
            item?.let { bindPipView(it) }
            delay(3000)

            updatePipView()
        }
    }

    /**
     * Attaches the participant's video view. Items without a subscriber show the local label.
     */
    private fun bindPipView(item: Participant) {
        with(binding.containerPip) {
            Participant.attach(item, videoContainer)
            name.text = if (item.hasSubscriber) item.userName else you
            shortName.text = item.shortName
            // The short name appears only when the item has no video. The name gets a mic-off icon
            // when it has no audio.
            videoStreamChanged(shortName, item.hasVideo())
            audioStreamChanged(name, item.hasAudio())
        }
    }

    private fun videoStreamChanged(view: View, enabled: Boolean) {
        view.shown(!enabled)
    }

    private fun audioStreamChanged(view: TextView, enabled: Boolean) {
        // A resource id of 0 clears the start drawable.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (enabled) 0 else R.drawable.ic_mic_off_mini,
            0,
            0,
            0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters outlive the view, so they are detached from the old RecyclerView and all
        // listeners are cleared before binding is dropped.
        forceScroll.set(true)
        snapHelper.attachToRecyclerView(null)
        binding.videoCallRecyclerView.removeItemDecoration(dotsDecorator)
        binding.videoCallRecyclerView.adapter = null
        binding.root.setOnClickListener(null)
        binding.fabDisableCamera.setOnClickListener(null)
        binding.fabSwitchCamera.setOnClickListener(null)
        binding.fabMute.setOnClickListener(null)
        binding.fabHangUp.setOnClickListener(null)
        binding.fabPaxList.setOnClickListener(null)
        binding.fabPip.setOnClickListener(null)
        binding.openEmbed.setOnClickListener(null)

        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TOKEN_KEY, token)
        outState.putString(API_KEY, apiKey)
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putBoolean(AUDIO_SELECTED, audioSelected)
        outState.putBoolean(VIDEO_SELECTED, videoSelected)
        // The scroll flags are read from the adapters, so they reflect the current list position
        // rather than the values restored in onCreate.
        outState.putBoolean(ACTIVE_SPEAKER_ON_SCREEN, activeSpeakerAdapter.atStart.get())
        outState.putBoolean(VIDEO_PAGE_ON_SCREEN, videoPageAdapter.isScrolled.get())
    }

    companion object {
        /**
         * These keys are read in onCreate and written in onSaveInstanceState, so both must use the
         * same strings.
         */
        const val TOKEN_KEY = "VideoCallFragment.TOKEN_KEY"
        const val API_KEY = "VideoCallFragment.API_KEY"

        const val START_WITH_VIDEO = "VideoCallFragment.START_WITH_VIDEO"

        private const val AUDIO_SELECTED = "VideoCallFragment.AUDIO_SELECTED"
        private const val VIDEO_SELECTED = "VideoCallFragment.VIDEO_SELECTED"
        private const val ACTIVE_SPEAKER_ON_SCREEN = "VideoCallFragment.ACTIVE_SPEAKER_ON_SCREEN"
        private const val VIDEO_PAGE_ON_SCREEN = "VideoCallFragment.VIDEO_PAX_ON_SCREEN"

        @JvmStatic
        fun videoCallArgs(token: String, apiKey: String, sessionId: String) = bundleOf()

    }
}
