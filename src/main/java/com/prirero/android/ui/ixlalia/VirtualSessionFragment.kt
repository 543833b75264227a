/*
 * Shows a virtual session screen with a player area, paged tabs, a question input, clapping and
 * viewer-count views, a highlighted question card and poll dialogs. onCreate resolves the nav doc
 * and live stream id from saved state, then arguments, then the nav doc, and gets an
 * activity-scoped view model keyed by that id. onViewCreated binds the views, applies orientation
 * constraints, wires listeners, applies contrast colours and subscribes to the view model's live
 * data. Each session update drives view visibility, playback through the controller from
 * controllerFor, and the tab data. Back and toolbar navigation enter picture-in-picture, and
 * onPictureInPictureModeChanged hides or restores the interactive views.
 */
package com.prirero.android.ui.ixlalia

import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.View

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager

import com.google.android.material.snackbar.Snackbar
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentVirtualSessionBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.android.ui.ixlalia.model.VirtualSession

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import o.ServiceLocator as AppDependencies
import core.CustomTabArgs
import o.KeyboardUtils
import o.VideoPlayer as LivePlayerController
import common.PictureInPictureAware
import o.VideoPlayerListener as PlayerViewListener
import o.PollDialog
import o.LiveStreamViewModel as VirtualSessionViewModel
import common.controllerFor
import common.visible as setVisibleOrGone
import common.shown as setVisibleOrInvisible

class VirtualSessionFragment : CoreFragment(R.layout.fragment_virtual_session), PictureInPictureAware {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var _binding: FragmentVirtualSessionBinding? = null
    /**
     * Throws if read outside the view lifecycle. Observers use viewLifecycleOwner, which keeps
     * their callbacks inside that window.
     */
    private val binding get() = _binding!!

    /**
     * May stay null. The session observer then skips tab setup for sessions whose non-blank URL
     * the player cannot handle.
     */
    private var navDoc: WebViewNavDoc? = null

    /**
     * Never null after onCreate: it falls back to an empty string, which is still used as the view
     * model key.
     */
    internal lateinit var liveStreamId: String

    private lateinit var viewModel: VirtualSessionViewModel

    private var pollDialog: PollDialog? = null

    private var playerListener: PlayerViewListener? = null

    private val contrastModeHelper = AppDependencies.contrastModeHelper()

    /**
     * Lazy, so the adapter is built with childFragmentManager only when the first session update
     * attaches it to the pager.
     */
    private val adapter: VirtualSessionFragmentAdapter by lazy {
        VirtualSessionFragmentAdapter(childFragmentManager)
    }

    /**
     * Makes the custom-tab navigation in play fire at most once per fragment instance, although
     * play runs on every session update and in each onResume.
     */
    private val thirdPartyOpened = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers PictureInPictureActivities.VideoCall with the picture-in-picture service
        // before any view exists.
        AppDependencies.pictureInPicture().allow(PictureInPictureActivities.VideoCall)

        hasToolbar = false

        // Saved state wins over arguments, so a recreated fragment keeps the doc it had. A missing
        // value or one of another type yields null through the safe cast.
        navDoc = savedInstanceState?.getSerializable("nav_doc") as? WebViewNavDoc ?: arguments?.getSerializable("nav_doc") as? WebViewNavDoc

        // Example: with no saved state, arguments lacking the key and a doc whose liveStreamId is
        // "abc", the id becomes "abc". If every source is missing, it becomes "".
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
                ?: arguments?.getString(LIVE_STREAM_ID_KEY)
                        ?: navDoc?.liveStreamId
                        ?: ""

        // Scoped to the activity and keyed by liveStreamId, so the view model outlives this
        // fragment's recreation and is shared by any fragment asking for the same id.
        viewModel = ViewModelProvider(
            requireActivity(),
            VirtualSessionViewModel.Factory(liveStreamId)
        ).get(
            liveStreamId,
            VirtualSessionViewModel::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentVirtualSessionBinding.bind(view)

        // Runs after the binding is set, because applyOrientation applies its constraints to
        // binding.rootLayout.
        applyOrientation(resources.configuration.orientation)

        setupViews()
        themeViewsForContrastMode()

        subscribe()
    }

    private fun setupViews() {
        // Consumes every back press while the view exists and calls enterPipMode instead of
        // popping the back stack. The callback is removed together with the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            enterPipMode()
        }

        val binding = binding

        // The listener is kept in playerListener so onStart can reattach it after onStop has
        // cleared it.
        binding.livePlayerView.setListener(
            object: PlayerViewListener {
                override fun onControllerVisibilityChanged(visible: Boolean) {
                    binding.toolbar.setVisibleOrGone(visible)
                }

                override fun onFullscreenClicked() {
                    // Navigates to the player only when the controller has a current URL, passing
                    // that URL and the stream id.
                    val url = controllerFor(this@VirtualSessionFragment).currentUrl
                    if (url != null) {
                        findNavController().navigate(
                            R.id.to_fragment_player,
                            PlayerFragment.playerArgs(url, liveStreamId),
                            null,
                            null
                        )
                    }
                }
            }.also { playerListener = it }
        )
        binding.livePlayerView.setShowControls(true)

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Example for a clapping session outside picture-in-picture: while the input is focused,
        // clapping is gone, the send button is shown and the anonymous box appears if
        // anonymousEnabled. When focus leaves, clapping returns and the send button turns
        // invisible, which keeps its space in the layout.
        binding.textInput.setOnFocusChangeListener { _, isFocused ->
            val session = viewModel.virtualSession.value
            if (session != null) {
                binding.clappingView.setVisibleOrGone(!isInPictureInPicture && !isFocused && session.clapping)
                binding.buttonSendQuestion.setVisibleOrInvisible(isFocused || !session.clapping)
                binding.checkBoxAnonymous.setVisibleOrGone(isFocused && session.anonymousEnabled)
            }
        }

        binding.buttonSendQuestion.setOnClickListener {
            val question = binding.textInput.text.toString()
            // A blank question is not posted, but the keyboard is still hidden and the input
            // cleared.
            if (question.isNotBlank()) {
                val anonymous = binding.checkBoxAnonymous.isChecked
                // Launched in the view model's scope, so the post is not tied to this view's
                // lifecycle.
                viewModel.viewModelScope.launch {
                    viewModel.postQuestion(question, anonymous)
                }
            }
            KeyboardUtils.hide(activity, it)
            binding.textInput.text.clear()
        }

        binding.checkBoxAnonymous.text = trHelper.translate("qna.input.anonymous")
        binding.textInput.hint = trHelper.translate("qna.input.hint")

        binding.toolbar.setNavigationOnClickListener {
            KeyboardUtils.hide(activity, it)
            enterPipMode()
        }

        // Converts 8 dp to pixels with the system density. For example, density 2.75 gives 22 px.
        binding.viewPager.pageMargin = (Resources.getSystem().displayMetrics.density * 8).toInt()

        // isUnmuted lives on the view model, so once the user unmutes, the hint stays hidden after
        // the view is recreated.
        binding.tapToUnmute.setVisibleOrGone(!viewModel.isUnmuted)

        binding.tapToUnmute.text = trHelper.translate("player.controls.tap_to_unmute")
        binding.tapToUnmute.setOnClickListener {
            // Recording the flag on the view model keeps later picture-in-picture changes from
            // showing the hint again.
            viewModel.isUnmuted = true
            controllerFor(binding.root.context).setMuted(false)
            it.isVisible = false
        }
    }

    private fun themeViewsForContrastMode() {
        // The default appearance keeps the colours defined in the layout. Only other appearances
        // override them below.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        binding.tabLayout.setSelectedTabIndicatorColor(contrastModeHelper.colorFor(ContrastModeColor.Primary))
        binding.tabLayout.setTabTextColors(
            contrastModeHelper.colorFor(ContrastModeColor.Foreground2),
            contrastModeHelper.colorFor(ContrastModeColor.Foreground1)
        )
        binding.tabLayout.setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background2))

        binding.tapToUnmute.setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background2))
        binding.tapToUnmute.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))

        binding.viewPager.setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background3))
        binding.bottomBar.setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background3))

        val background = contrastModeHelper.colorFor(ContrastModeColor.Background2)
        val foreground = contrastModeHelper.colorFor(ContrastModeColor.Foreground1)
        // The card exposes its own inner binding, so its child views are tinted directly with the
        // shared background and foreground colours.
        with(binding.highlightedQuestionCard.binding) {
            root.setBackgroundColor(background)
            participantName.setTextColor(foreground)
            questionText.setTextColor(foreground)
            answeringNowText.setTextColor(foreground)
        }

        binding.checkBoxAnonymous.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground2))
        binding.textInput.background.setTint(
            contrastModeHelper.colorFor(ContrastModeColor.Background2)
        )
        binding.textInput.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
        binding.textInput.setHintTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground2))
    }

    private fun subscribe() {
        // Runs for every session emission, including the first. The ordering below matters: the
        // countdown is first hidden, then may be shown again for third-party sessions.
        viewModel.virtualSession.observe(viewLifecycleOwner) { session ->
            val binding = binding
            binding.textInput.setVisibleOrGone(session.qna)
            binding.clappingView.setVisibleOrGone(!isInPictureInPicture && session.clapping)
            binding.whoIsWatchingTv.setVisibleOrGone(!isInPictureInPicture && session.whoIsWatching)
            // Hides the unmute hint for URLs the player cannot play, since nothing would be
            // unmuted.
            if (!LivePlayerController.isSupportedUrl(session.url)) {
                binding.tapToUnmute.isVisible = false
            }
            // Clapping stays connected only when it is shown. In picture-in-picture, or when
            // clapping is off, the view disconnects.
            if (!isInPictureInPicture && session.clapping) {
                binding.clappingView.virtualSession = session
                binding.clappingView.connect()
            } else {
                binding.clappingView.disconnect()
            }
            // Invisible rather than gone while clapping is on, so the input row keeps its layout.
            // The focus listener shows the button again while typing.
            binding.buttonSendQuestion.setVisibleOrInvisible(!session.clapping)
            binding.bottomBar.setVisibleOrGone(session.qna)
            // The adapter is attached once, on the first session update.
            if (binding.viewPager.adapter == null) {
                binding.viewPager.adapter = adapter
            }
            if (session.alreadyStarted || session.isPublished()) {
                binding.countdownTimerView.isVisible = false
            }
            play(session)
            binding.countdownTimerView.setSession(session)
            // For third-party sessions, the countdown is visible only while the session is not
            // live.
            if (session.is3rdParty()) {
                binding.countdownTimerView.setVisibleOrGone(!session.isLive())
            }
            // A finished third-party session shows the countdown again and releases the shared
            // controller, clearing its URL first.
            if (session.is3rdParty() && session.isFinished()) {
                binding.countdownTimerView.isVisible = true
                val controller = controllerFor(binding.root.context)
                controller.currentUrl = null
                controller.release()
            }
            // Reads virtualSession.value, which here is the session just delivered to this
            // observer.
            setupStreamLessQna()
            // With no nav doc, a session whose non-blank URL the player cannot handle stops here
            // and leaves the tabs as they were.
            if (navDoc == null && !session.url.isNullOrBlank() && !LivePlayerController.isSupportedUrl(session.url)) {
                return@observe
            }
            // Rebuilds the tabs from the nav doc and the session and refreshes the pager
            val tabsAdapter = binding.viewPager.adapter as VirtualSessionFragmentAdapter
            tabsAdapter.setData(navDoc, session)
            // The tab strip is shown only when the adapter produced more than one page.
            binding.tabLayout.setVisibleOrGone(tabsAdapter.count > 1)
        }

        // The countdown is gone whenever this value is true.
        viewModel.isLive.observe(viewLifecycleOwner) { hidden ->
            binding.countdownTimerView.setVisibleOrGone(!hidden)
        }

        // Clears and releases the controller. Inside picture-in-picture the whole task is
        // finished; otherwise the countdown view is shown in place of the player.
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            val controller = controllerFor(this)
            controller.currentUrl = null
            controller.release()
            if (controllerFor(this).isInPictureInPicture) {
                activity?.finishAndRemoveTask()
            } else {
                val currentController = controllerFor(this)
                currentController.currentUrl = null
                currentController.release()
                binding.countdownTimerView.isVisible = true
            }
        }

        viewModel.question.observe(viewLifecycleOwner) { question ->
            binding.highlightedQuestionCard.setVisibleOrGone(
                !isInPictureInPicture && question != null && viewModel.virtualSession.value?.isLive() == true
            )
            if (question != null) {
                binding.highlightedQuestionCard.setQuestion(question)
            }
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) {
            Snackbar.make(binding.textInput, it, Snackbar.LENGTH_SHORT).show()
        }

        viewModel.interaction.observe(viewLifecycleOwner) { interaction ->
            binding.whoIsWatchingTv.text = interaction.viewers?.length?.toString()
                ?: interaction.viewers?.count.toString()
        }

        // A Q&A event leaves the full screen the same way back navigation does.
        viewModel.qnaEvent.observe(viewLifecycleOwner) { enterPipMode() }

        subscribeToPolling()
    }

    private fun subscribeToPolling() {
        viewModel.poll.observe(viewLifecycleOwner) { poll ->
            if (poll != null) {
                val currentDialog = pollDialog
                // Keeps one dialog per poll execution. Example: if execution 7 is showing, an
                // update for 7 rebinds the same dialog; an update for 8 closes it and creates a
                // new one.
                if (currentDialog == null || poll.pollExecution?.id != currentDialog.currentPoll?.pollExecution?.id) {
                    pollDialog?.close()
                    pollDialog = PollDialog(requireContext())
                }
                pollDialog?.bind(viewModel, poll)
                // Shown only outside picture-in-picture and only if the user has not asked to hide
                // it. A null dialog compares unequal to false, so it is skipped.
                if (!isInPictureInPicture && pollDialog?.hideRequested == false) {
                    pollDialog?.show()
                }
            }
        }

        // Disposes the dialog, so the next poll emission creates a fresh one.
        viewModel.pollClosedEvent.observe(viewLifecycleOwner) {
            pollDialog?.close()
            pollDialog = null
        }
    }

    private fun play(session: VirtualSession) {
        // Does nothing until the session has a URL and is live or published.
        if (session.url != null && (session.isLive() || session.isPublished())) {
            if (LivePlayerController.isSupportedUrl(session.url)) {
                val controller = controllerFor(this)
                val headers = buildHeaders(session)
                val newUri = Uri.parse(session.url)
                // Loads only when the URI changed, so repeated session updates and onResume do not
                // restart the stream. Each new load starts muted, which the unmute hint reverses.
                if (!controller.isSameUri(newUri)) {
                    controller.load(session.url, null, headers)
                    controller.setMuted(true)
                }
                // Reattached on every call because onStop detaches the controller from the view.
                binding.livePlayerView.setController(controller)
            } else {
                // Streams the player cannot handle are opened in a custom tab, once
                if (!thirdPartyOpened.getAndSet(true))
                    findNavController().navigate(
                        R.id.to_custom_tab,
                        CustomTabArgs.forUri(session.url),
                        null,
                        null
                    )
            }
        }
    }

    /**
     * Applies only to STREAMLESS sessions: it hides the player, countdown and unmute hint, and
     * anchors the interactive area directly under the toolbar.
     */
    private fun setupStreamLessQna() {
        val virtualSession = viewModel.virtualSession.value ?: return
        val binding = binding.takeIf { VirtualSession.Provider.STREAMLESS == virtualSession.provider } ?: return

        binding.tapToUnmute.isVisible = false
        binding.countdownTimerView.isVisible = false
        binding.livePlayerView.isVisible = false
        (binding.interactiveContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topToBottom = binding.toolbar.id
        }
        binding.toolbar.title = trHelper.translate("qna.title")
        setupToolbarColor(binding.toolbar)
    }

    /**
     * Example: cookies a→1 and b→2 give "a=1; b=2; ", trailing separator included. Null or empty
     * cookies give null, so load receives no headers.
     */
    fun buildHeaders(session: VirtualSession): Map<String, String>? {
        val cookieBuilder = StringBuilder()
        session.cookies?.forEach { (key, value) ->
            cookieBuilder
                .append(key)
                .append("=")
                .append(value)
                .append("; ")
        }

        val cookies = cookieBuilder.toString().takeIf { it.isNotEmpty() }

        return cookies?.let {
            mapOf("cookie" to it)
        }
    }

    /**
     * Refreshes the session on each start and restores the listener that onStop removed.
     */
    override fun onStart() {
        super.onStart()
        viewModel.refreshSession()
        binding.livePlayerView.setListener(playerListener)
    }

    /**
     * Replays the current session so play reattaches the controller that onStop detached.
     */
    override fun onResume() {
        super.onResume()
        viewModel.virtualSession.value?.let {
            play(it)
        }
    }

    /**
     * Stops the clapping connection and detaches the controller and listener while the fragment is
     * not visible.
     */
    override fun onStop() {
        super.onStop()
        binding.clappingView.disconnect()
        binding.livePlayerView.setController(null)
        binding.livePlayerView.setListener(null)
    }

    /**
     * Animates the layout change and tells the controller about the mode. Controls, toolbar, hint
     * and interactive area are hidden in picture-in-picture, while the countdown's status and
     * intro views are shown only there.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        with(binding) {
            TransitionManager.beginDelayedTransition(rootLayout)
            controllerFor(this@VirtualSessionFragment).isInPictureInPicture = isInPictureInPictureMode
            countdownTimerView.statusView.setVisibleOrGone(isInPictureInPictureMode)
            countdownTimerView.introView.setVisibleOrGone(isInPictureInPictureMode)
            livePlayerView.setShowControls(!isInPictureInPictureMode)
            toolbar.setVisibleOrGone(!isInPictureInPictureMode)
            tapToUnmute.setVisibleOrGone(!isInPictureInPictureMode && !viewModel.isUnmuted)
            interactiveContainer.setVisibleOrGone(!isInPictureInPictureMode)
            if (isInPictureInPictureMode) {
                clappingView.disconnect()
                clappingView.visibility = View.GONE
                highlightedQuestionCard.visibility = View.GONE
                whoIsWatchingTv.visibility = View.GONE
                pollDialog?.hide()
            } else {
                // On leaving picture-in-picture, each view is restored from view-model state. The
                // poll dialog comes back only if the user has not asked to hide it.
                if (pollDialog?.hideRequested == false) {
                    pollDialog?.show()
                }
                // Restores the card whenever a question exists, without the live check that the
                // question observer applies.
                highlightedQuestionCard.setVisibleOrGone(viewModel.question.value != null)
                viewModel.virtualSession.value?.takeIf { it.whoIsWatching }?.let { whoIsWatchingTv.visibility = View.VISIBLE }
                viewModel.virtualSession.value?.takeIf { it.clapping }?.let {
                    clappingView.connect()
                    clappingView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Saves the doc and id so onCreate resolves the same stream and view model after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navDoc?.let { outState.putSerializable("nav_doc", it) }
        outState.putString(LIVE_STREAM_ID_KEY, liveStreamId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        applyOrientation(newConfig.orientation)
    }

    /**
     * Copies only the constraints of a freshly inflated layout onto rootLayout. Picture-in-picture
     * always uses the portrait constraints without a transition; otherwise the orientation picks
     * portrait or landscape, with an animated change.
     */
    private fun applyOrientation(orientation: Int) {
        val constraintSet = ConstraintSet()

        if (isInPictureInPicture) {
            constraintSet.clone(LayoutInflater.from(requireContext()).inflate(R.layout.fragment_virtual_session_portrait, null) as ConstraintLayout)
        } else {
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    TransitionManager.beginDelayedTransition(binding.rootLayout)
                    constraintSet.clone(LayoutInflater.from(requireContext()).inflate(R.layout.fragment_virtual_session_portrait, null) as ConstraintLayout)
                }
                else -> {
                    TransitionManager.beginDelayedTransition(binding.rootLayout)
                    constraintSet.clone(LayoutInflater.from(requireContext()).inflate(R.layout.fragment_virtual_session_land, null) as ConstraintLayout)
                }
            }
        }

        constraintSet.applyTo(binding.rootLayout)
    }

    private fun enterPipMode() {
        // Streamless and third-party sessions finish the task instead of shrinking. A
        // not-yet-loaded session counts as false and enters picture-in-picture.
        when (is3rdPartyOrNullStream()) {
            false -> activity?.enterPictureInPictureMode(updatePictureInPictureParams())
            true -> activity?.finishAndRemoveTask()
        }
    }

    /**
     * The aspect ratio is the player view's width over its height, and the source hint is its
     * on-screen rectangle. The params are also pushed to the activity before being returned.
     */
    fun updatePictureInPictureParams(): PictureInPictureParams =
        Rect()
            .also { binding.livePlayerView.getGlobalVisibleRect(it) }
            .let {
                PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(binding.livePlayerView.width, binding.livePlayerView.height))
                    .setSourceRectHint(it)
                    .build()
            }
            .also { activity?.setPictureInPictureParams(it) }

    /**
     * True only when a session is loaded and its provider is STREAMLESS or THIRD_PARTY.
     */
    fun is3rdPartyOrNullStream() =
        viewModel.virtualSession.value?.let {
            it.provider in listOf(VirtualSession.Provider.STREAMLESS, VirtualSession.Provider.THIRD_PARTY)
        } == true

    /**
     * Closes the dialog and detaches listeners, the adapter and the tab link so no view keeps a
     * reference to the fragment. The binding is nulled last because the steps before it use it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pollDialog?.close()
        pollDialog = null

        with(binding) {
            clappingView.disconnect()
            tabLayout.setupWithViewPager(null)
            viewPager.adapter = null
            textInput.onFocusChangeListener = null
            buttonSendQuestion.setOnClickListener(null)
            tapToUnmute.setOnClickListener(null)
            toolbar.setNavigationOnClickListener(null)
            livePlayerView.setListener(null)
        }

        _binding = null
    }

    companion object {
        /**
         * The same key is used for arguments, saved state and virtualSessionArgs.
         */
        const val LIVE_STREAM_ID_KEY = "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY"

        @JvmStatic
        internal fun virtualSessionArgs(doc: WebViewNavDoc?) = virtualSessionArgs(doc, null)

        @JvmStatic
        internal fun virtualSessionArgs(doc: WebViewNavDoc?, liveStreamId: String?) =
            bundleOf(
                LIVE_STREAM_ID_KEY to (doc?.liveStreamId ?: liveStreamId ?: ""),
                "nav_doc" to doc,
                "fullscreen" to true
            )
    }
}
