/*
 * Plays the media at a given URI and, when a live stream id is given, connects mute,
 * tap-to-unmute, viewer count, clapping and poll UI to that stream's view model. Arguments built
 * by playerArgs set it up, and saved state wins over them when the fragment is recreated. The view
 * model and LiveData subscriptions are set up in onViewCreated, tied to the view lifecycle. The
 * player controller is attached in onStart and detached in onStop. On a real stop the mute state
 * captured at creation is restored and the player is released, unless it is an unpublished live or
 * dynamic stream.
 */
package com.prirero.android.ui.player

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.prirero.android.R
import com.prirero.android.databinding.FragmentPlayerBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import o.ServiceLocator as ContrastModeProvider
import o.VideoPlayerListener as MuteListener
import o.LiveStreamViewModel as PlayerViewModel
import o.PollDialog
import common.controllerFor
import androidx.core.view.isVisible
import kotlin.jvm.JvmStatic

class PlayerFragment : CoreFragment(R.layout.fragment_player), LifecycleObserver, MuteListener {

    /**
     * Sixteen density-independent pixels in pixels, from the system display density; at density
     * 2.0 this is 32.
     */
    private val initialMargin = (Resources.getSystem().displayMetrics.density * 16).toInt()

    private var liveStreamId: String? = null
    private var uri: String? = null
    private var showSoundControls = false
    private var initialMutedValue = false
    private var viewModel: PlayerViewModel? = null
    private var pollDialog: PollDialog? = null
    private var _binding: FragmentPlayerBinding? = null
    /**
     * Throws NullPointerException outside the window from onViewCreated to onDestroyView, since
     * _binding is null there.
     */
    private val binding get() = _binding!!

    private val contrastModeHelper = ContrastModeProvider.contrastModeHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the mute state in place before this fragment, so onStop can put it back; saved
        // state keeps it across recreation.
        initialMutedValue = savedInstanceState?.getBoolean(INITIAL_MUTED_KEY) ?: (controllerFor(this).player.volume == 0f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPlayerBinding.bind(view)
        // For each setting, saved state comes before fragment arguments; showSoundControls falls
        // back to false when neither holds it.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY) ?: arguments?.getString(LIVE_STREAM_ID_KEY)
        uri = savedInstanceState?.getString(URI_KEY) ?: arguments?.getString(URI_KEY)
        showSoundControls = savedInstanceState?.getBoolean(SOUND_KEY) ?: arguments?.getBoolean(SOUND_KEY) ?: false
        liveStreamId?.let { liveStreamId ->
            viewModel = ViewModelProvider(requireActivity(), PlayerViewModel.Factory(liveStreamId)).get(liveStreamId, PlayerViewModel::class.java)
        }
        // Must run after the binding exists, because the observers write to views and use
        // viewLifecycleOwner.
        subscribe()
    }

    override fun onMutedStateChanged(muted: Boolean) {
        binding.buttonMutePlayer.isSelected = muted
    }

    override fun onRenderedFirstFrame() {
        // not used
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // not used
    }

    override fun onMetaData(metadata: Map<*, *>) {
        // not used
    }

    private fun initViews() {
        val controller = controllerFor(binding)
        // A null uri leaves whatever the controller already has loaded.
        uri?.let(controller::load)
        // This fragment is added as a listener each time it starts; onStop removes it again.
        binding.playerView.setController(controller.also { it.listeners += this })
        // The playback controls are hidden for live or dynamic windows, where seeking does not
        // apply.
        binding.playerView.setShowControls(!(controller.player.isCurrentWindowLive || controller.player.isCurrentWindowDynamic))
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        val muted = controller.player.volume == 0f

        binding.buttonMutePlayer.isVisible = showSoundControls
        binding.buttonMutePlayer.isSelected = muted
        binding.buttonMutePlayer.setOnClickListener { togglePlayerSound() }

        // Exactly one sound control is shown: the player's own button appears only when the
        // fragment's mute button is hidden.
        binding.playerView.soundButton?.visibility = if (showSoundControls) View.GONE else View.VISIBLE

        // Show the 'tap-to-unmute' button until it has been dismissed for this view model.
        // Upon clicking the button, the stream will unmute and the button view will be gone.
        viewModel?.let { viewModel ->
            binding.tapToUnmute.isVisible = !viewModel.isUnmuted
            binding.tapToUnmute.text = trHelper.translate("player.controls.tap_to_unmute")
            binding.tapToUnmute.setOnClickListener {
                viewModel.isUnmuted = true
                controllerFor(binding).setMuted(false)
                it.visibility = View.GONE
            }
        }

        themeViewsForContrastMode()
    }

    private fun themeViewsForContrastMode() {
        // In the default appearance the layout colours stay as they are.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        binding.tapToUnmute.setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background2))
        binding.tapToUnmute.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
    }

    private fun subscribe() {
        viewModel?.virtualSession?.observe(viewLifecycleOwner) { session ->
            binding.whoIsWatchingTv.isVisible = session.isLive && session.whoIsWatching
            binding.clappingView.isVisible = session.clapping
            // Connects only when clapping is on; onDestroyView disconnects it.
            if (session.clapping) {
                binding.clappingView.virtualSession = session
                binding.clappingView.connect()
            }
        }
        viewModel?.interaction?.observe(viewLifecycleOwner) { interaction ->
            interaction.viewers?.length?.let { count ->
                binding.whoIsWatchingTv.text = count.toString()
            }
        }
        subscribeToPolling()
    }

    private fun subscribeToPolling() {
        viewModel?.poll?.observe(viewLifecycleOwner) { poll ->
            if (isInPictureInPicture) return@observe

            // A null poll leaves any open dialog as it is; only pollClosedEvent dismisses it.
            if (poll != null) {
                // One dialog is reused for each new poll until a close event or view destruction
                // clears it.
                if (pollDialog == null) {
                    pollDialog = PollDialog(requireContext())
                }

                viewModel?.let { viewModel ->
                    pollDialog?.apply { bind(viewModel, poll); show() }
                }
            }
        }

        viewModel?.pollClosedEvent?.observe(viewLifecycleOwner) {
            // Clearing the reference makes the next poll build a fresh dialog.
            pollDialog?.dismiss()
            pollDialog = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, because onStop detaches the controller and it must be reattached.
        initViews()
        subscribeToActivityStarted()
    }

    // Defers the session refresh until the activity has started.
    fun subscribeToActivityStarted() {
        // When the activity is already started, the lifecycle replays ON_START at once, so the
        // refresh runs immediately.
        activity?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        // Unregisters first, so each subscription refreshes the session just once.
        activity?.lifecycle?.removeObserver(this)
        viewModel?.refreshSession()
    }

    override fun onStop() {
        super.onStop()
        // Undoes the listener registration made in initViews.
        binding.playerView.controller?.listeners?.minusAssign(this)
        binding.playerView.setController(null)

        // A null activity also returns here, because null != false. During a rotation the player
        // and its mute state are left untouched.
        if (activity?.isChangingConfigurations != false) {
            // we don't need to do anything
            return
        }

        val controller = controllerFor(this)
        // Puts back the mute state captured in onCreate.
        controller.setMuted(initialMutedValue)
        if (controller.player.isCurrentWindowLive || controller.player.isCurrentWindowDynamic) {
            // True only when a session value exists and is published. A live window with no
            // session yet keeps playing, while a published one is released.
            val isStreamPublished = viewModel?.virtualSession?.value?.isPublished == true
            if (!isStreamPublished) {
                // an unpublished live stream keeps its player
                return
            }
        }
        // The URL is cleared before release, so the controller no longer holds this source.
        controller.currentUrl = null
        controller.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null values are skipped, so restoring falls back to the arguments.
        liveStreamId?.let { outState.putString(LIVE_STREAM_ID_KEY, it) }
        uri?.let { outState.putString(URI_KEY, it) }
        outState.putBoolean(SOUND_KEY, showSoundControls)
        outState.putBoolean(INITIAL_MUTED_KEY, initialMutedValue)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is tied to this view's context and must not outlive it.
        pollDialog?.dismiss()
        pollDialog = null
        binding.clappingView.disconnect()
        binding.toolbar.setNavigationOnClickListener(null)
        binding.playerView.setListener(null)
        binding.buttonMutePlayer.setOnClickListener(null)
        // Nulled last, because the lines above still read binding.
        _binding = null
    }

    private fun togglePlayerSound() {
        val controller = controllerFor(this)
        // A volume of exactly zero counts as muted; any other volume is unmuted on the next
        // toggle.
        val muted = controller.player.volume == 0f
        controller.setMuted(!muted)
    }

    companion object {
        const val LIVE_STREAM_ID_KEY = "com.prirero.android.ui.player.id"
        const val URI_KEY = "com.prirero.android.ui.player.uri"
        const val SOUND_KEY = "com.prirero.android.ui.player.sound"
        private const val INITIAL_MUTED_KEY = "com.prirero.android.ui.player.initial_muted"

        @JvmStatic
        @JvmOverloads
        fun playerArgs(uri: String, liveStreamId: String? = null, isForEvent: Boolean = false) =
                bundleOf(LIVE_STREAM_ID_KEY to liveStreamId, URI_KEY to uri, SOUND_KEY to isForEvent, INITIAL_MUTED_KEY to isForEvent)
    }
}
