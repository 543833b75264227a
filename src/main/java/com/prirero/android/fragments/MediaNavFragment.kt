/*
 * Plays one media item described by a MediaNavDoc through the player that MediaPlayerProvider
 * returns for this fragment. getMediaUrl turns the document's URL into a playable one. Playback
 * starts in onResume when auto-play is set, and otherwise when the play icon is tapped.
 * playerListener keeps the progress bar and play icon in step with the player. The player is
 * released in onStop unless the activity is changing configuration, and the listener and
 * controller are detached in onDestroyView, where the binding is cleared.
 */
package com.prirero.android.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentMediaNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.MediaNavDoc
import common.ClassResolver
import o.VideoPlayerListener as MediaPlayerListener
import common.MediaPlayerProvider
import o.ServiceLocator

class MediaNavFragment : NavFrg<MediaNavDoc>(R.layout.fragment_media_nav) {

    /**
     * Only valid from onViewCreated until onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentMediaNavBinding? = null
    private val binding: FragmentMediaNavBinding
        get() = _binding!!

    private fun getMediaUrl(): String {
        val url = navDoc.mediaUrl
        if (url != null) {
            if (listOf("http://", "https://", "content://", "file://", "asset://").none { scheme -> url.startsWith(scheme) }) {
                // Without a known scheme the two path parts are resolved against the active event's node
                val schemaFields = url.split("/").filter { it.isNotEmpty() }
                if (schemaFields.size == 2) {
                    val (nodeId, filename) = schemaFields
                    // The active event is read here without checking whether one exists.
                    val activeEvent = ServiceLocator.eventRepository().activeEvent
                    val nodeURL = activeEvent.nodeUrl
                    val eventId = activeEvent.eid
                    // The URL builder is resolved and invoked reflectively
                    val resolved: Any? = try {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        (ClassResolver.resolve(
                            32 - (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1),
                            KeyEvent.getDeadChar(0, 0),
                            View.combineMeasuredStates(0, 0).toChar()
                        ) as Class<*>)
                            .getMethod(
                                "AudioAttributesCompatParcelizer",
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java
                            )
                            .invoke(null, nodeURL, eventId, nodeId, filename)
                    } catch (e: Throwable) {
                        // Rethrows the underlying cause, so callers see the exception thrown
                        // inside the invoked method rather than the reflection wrapper.
                        throw e.cause ?: e
                    }
                    return resolved as String
                } else {
                    return ""
                }
            }
        }
        return url ?: ""
    }

    /**
     * Added in startPlayer and removed in onDestroyView. It touches the binding, so it must not
     * fire after the view is destroyed.
     */
    private val playerListener = object : MediaPlayerListener {
        override fun onRenderedFirstFrame() {
            binding.loadingProgressBar.isVisible = false
            binding.iconPlay.isVisible = false
        }

        override fun onLoadingChanged(loading: Boolean) {
            binding.loadingProgressBar.isVisible = loading
        }

        override fun onMetaData(map: Map<*, *>) = Unit

        override fun onMutedStateChanged(isMuted: Boolean) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.pictureInPicture().registerActivities(PictureInPictureActivities.values())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentMediaNavBinding.bind(view)

        setupViews()
    }

    private fun setupViews() {
        themeViews()
        binding.apply {
            // The play icon is hidden when auto-play will start playback by itself in onResume.
            iconPlay.isVisible = !navDoc.isAutoPlay
            iconPlay.setOnClickListener {
                startPlayer()
            }
            mediaTitle.text = navDoc.mediaTitle
        }
    }

    private fun themeViews() {
        val dir = navThemeDirectives
        view?.let { Themer.applyBackground("view", it, dir, ContrastModeColor.Primary) }
        Themer.applyTextStyle("title", binding.mediaTitle, dir, ContrastModeColor.Primary)
    }

    override fun onResume() {
        super.onResume()
        // Without auto-play, a player that holds a different URI is cleared and released, so media
        // from elsewhere is not shown here.
        if (navDoc.isAutoPlay) {
            startPlayer()
        } else {
            val player = MediaPlayerProvider.get(this)
            if (!player.isSameUri(getMediaUrl().toUri())) {
                player.currentUrl = null
                player.release()
            }
        }
    }

    fun startPlayer() {
        val player = MediaPlayerProvider.get(this)
        player.listeners.add(playerListener)
        player.load(getMediaUrl())
        binding.playerView.setController(player)
    }

    override fun onStop() {
        super.onStop()
        // Keeps playback alive across rotation. With no activity, the comparison is false and the
        // player is not released.
        if (activity?.isChangingConfigurations == false) {
            val player = MediaPlayerProvider.get(this)
            player.currentUrl = null
            player.release()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val player = MediaPlayerProvider.get(this)
        player.listeners.remove(playerListener)
        binding.playerView.setController(null)

        _binding = null
    }

    /**
     * Reload requests are ignored here.
     */
    override fun onReloadTriggered() {
    }
}
