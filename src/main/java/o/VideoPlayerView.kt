/*
 * Wraps an ExoPlayer PlayerView in a ContainerView and connects it to a VideoPlayer controller and
 * a VideoPlayerListener. setController removes this view from the previous controller's listener
 * list and binds the new controller's player to the PlayerView. It then adds itself to that
 * controller's listeners, so the PlayerEvents callbacks below are its entry points. User actions
 * flow outward: controller visibility changes and fullscreen taps go to the listener, and mute
 * taps go to the controller. onMutedStateChanged then sets the mute button's selected state.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import com.roche.mytrialconnect.R
import o.VideoPlayer as PlayerController
import o.VideoPlayerListener
import o.VideoPlayerListener as PlayerEvents

open class VideoPlayerView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0) : ContainerView(context, attrs, defStyleAttr), PlayerEvents {

  /**
   * Receives UI events from this view. While it is null, those events are dropped.
   */
  private var listener: VideoPlayerListener? = null

  private val playerView = PlayerView(context, attrs, defStyleAttr)
  @JvmField var controller: PlayerController? = null

  /**
   * The control views are looked up inside the PlayerView's layout. Each is null if its id is
   * missing, and the safe calls below then skip it.
   */
  private val controlsContainer = playerView.findViewById<ContainerView>(R.id.controls_container)

  private val playButton = controlsContainer?.findViewById<ImageButton>(R.id.exo_play)
  private val pauseButton = controlsContainer?.findViewById<ImageButton>(R.id.exo_pause)
  private val positionText = controlsContainer?.findViewById<TextView>(R.id.exo_position)
  private val durationText = controlsContainer?.findViewById<TextView>(R.id.exo_duration)
  private val progressView = controlsContainer?.findViewById<View>(R.id.exo_progress)

  @JvmField val fullscreenButton: ImageButton? = playerView.findViewById(R.id.controls_fullscreen_button)
  private val muteButton = playerView.findViewById<ImageButton>(R.id.exo_mute)

  init {
    val playerLayoutParams = ContainerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT)
    playerLayoutParams.topToTop = 0
    playerLayoutParams.bottomToBottom = 0

    addView(playerView, playerLayoutParams)

    playerView.setControllerVisibilityListener { visibility ->
      listener?.onControllerVisibilityChanged(visibility == View.VISIBLE)
    }

    fullscreenButton?.setOnClickListener {
      listener?.onFullscreenClicked()
    }

    // The button's selected state mirrors muted, so a tap asks for the opposite. The button itself
    // only changes when onMutedStateChanged runs, and a tap does nothing without a controller.
    muteButton?.setOnClickListener {
      controller?.setMuted(!it.isSelected)
    }

    isClickable = true
    isFocusable = true
    isFocusableInTouchMode = true
  }

  fun setListener(listener: VideoPlayerListener?) {
    this.listener = listener
  }

  fun setController(controller: PlayerController?) {
    // Removes this view from the old controller's listeners before switching. Passing null also
    // clears the PlayerView's player.
    this.controller?.listeners?.remove(this)
    this.controller = controller

    playerView.player = controller?.player

    controller?.let {
      it.listeners.add(this)
      // Syncs the mute button with the player's current volume, where a volume of zero counts as
      // muted.
      muteButton?.isSelected = it.player.volume == 0f
    }
  }

  fun setShowControls(value: Boolean) {
    // Setting this to false turns off ExoPlayer's built-in controls overlay for this PlayerView.
    playerView.useController = value
  }

  /**
   * The listener interface requires this method; the view ignores loading events, as it does
   * metadata events below.
   */
  override fun onLoadingChanged(isLoading: Boolean) {}

  override fun onRenderedFirstFrame() {
    // live or dynamic streams: remove the play/pause, position, progress and duration controls
    if (controller?.player?.isCurrentWindowLive == true
        || controller?.player?.isCurrentWindowDynamic == true) {
      // Repeated calls change nothing further, because removing a view that is no longer a child
      // does nothing.
      controlsContainer?.removeView(playButton)
      controlsContainer?.removeView(pauseButton)
      controlsContainer?.removeView(positionText)
      controlsContainer?.removeView(progressView)
      controlsContainer?.removeView(durationText)
    }
  }

  override fun onMutedStateChanged(muted: Boolean) {
    muteButton?.isSelected = muted
  }

  /**
   * Passing the visibility on to the PlayerView means hiding this container also hides the player
   * surface and its controls.
   */
  override fun setVisibility(visibility: Int) {
    super.setVisibility(visibility)
    playerView.visibility = visibility
  }

  override fun onMetaData(metadata: Map<*, *>) {}
}
