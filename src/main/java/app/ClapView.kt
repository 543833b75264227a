/*
 * Shows a clap button in the bottom-end corner that lets a viewer send claps to a virtual session
 * and shows the running total as clap icons floating up from the button. A click queues one
 * pending clap, raises the local total and spends one of 20 claps allowed per 60-second window.
 * connect() must run after virtualSession is set: it picks the total's source from isPublished and
 * starts a loop that sends queued claps every 10 seconds. disconnect() stops the listeners, loop
 * and timer and flushes what is still queued, and the shown total only ever grows.
 */
package app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.button.MaterialButton
import com.roche.mytrialconnect.R
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.Interaction
import com.prirero.android.ui.ixlalia.model.Reactions
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import common.Logger
import common.colorOf
import common.controllerFor
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.ApiClient
import o.AppWebSocketListener as SignalClient
import o.SendReactionCall
import o.ServiceLocator as AppServices
import o.VideoPlayerListener as MetadataListener

class ClapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Icon edge of 30 dp in pixels from the system density; at density 2.0 this is 60 px.
     */
    private val iconSizePx = (30 * Resources.getSystem().displayMetrics.density).toInt()
    /**
     * Highest clap total known so far; updateClapCount only raises it, and connect's initial fetch
     * raises it directly without animating.
     */
    private val clapCount = AtomicInteger()
    /**
     * Number of clap icons whose animation has started and not yet ended, kept by
     * ClapAnimatorListener and capped at 18 by animateClaps.
     */
    private val activeClapViews = AtomicInteger()
    private val clapButton: MaterialButton

    // claps left in the current throttling period
    private val remainingClaps = AtomicInteger(20)
    // claps not yet sent to the server
    private val pendingClaps = AtomicInteger()

    private var signalListener: SignalClient.SignalListener? = null

    var virtualSession: VirtualSession? = null
    private var throttleJob: Job? = null
    /**
     * Non-null while a throttle reset is pending, which keeps startResetTimer from posting a
     * second one.
     */
    private var resetHandler: Handler? = null
    private var metadataListener: MetadataListener? = null

    init {
        // Button edge of 48 dp in pixels.
        val size = (48 * Resources.getSystem().displayMetrics.density).toInt()
        val layoutInflater = LayoutInflater.from(context)
        clapButton = layoutInflater.inflate(R.layout.clap_button, null, false) as MaterialButton
        clapButton.id = View.generateViewId()
        clapButton.layoutParams = FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.BOTTOM)
        // State lists are checked in order, so the enabled state gets sm_white and every other
        // state, such as the throttled, disabled button, falls through to the empty list and gets
        // sm_wa300.
        val tintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(
                context.colorOf(R.color.sm_white),
                context.colorOf(R.color.sm_wa300)
            )
        )
        clapButton.backgroundTintList = tintList
        addView(clapButton)
        clapButton.setOnClickListener { onClapClick() }
    }

    /**
     * Keeps the button's visibility in step with the view; animateClaps checks the view's own
     * visibility before adding icons.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        clapButton.setVisibility(visibility)
    }

    /**
     * Safe to call again: the old listeners are removed first so a reconnect does not register a
     * second copy.
     */
    fun connect() {
        signalListener?.let { AppServices.webSocketManager().removeListener(it) }
        metadataListener?.let { controllerFor(context).listeners.remove(it) }

        val session = virtualSession
        val sessionId = session?.id
        if (session == null || sessionId == null) {
            Logger.error("No live stream id set")
            return
        }

        // The initial total is fetched only when isPublished is exactly false; null skips it.
        if (virtualSession?.isPublished == false) {
            // get claps count on the initial load
            AppServices.applicationScope.launch {
                virtualSession?.id?.let { id ->
                    val api = ApiClient()
                    when (val result = withContext(Dispatchers.IO) { getReactionsCall(api, id) }) {
                        is NetworkResult.Success -> {
                            val data = result.data as Reactions
                            try {
                                val counter = clapCounter(this@ClapView)
                                var current = counter.get()
                                // Compare-and-set loop that only raises the counter: with local 5
                                // and server 12 it becomes 12, with local 15 it stays 15, and it
                                // retries if another thread changed the value between get and set.
                                while (data.claps > current && !counter.compareAndSet(current, data.claps)) {
                                    current = counter.get()
                                }
                            } catch (e: Exception) {
                                Logger.logException(e)
                            }
                        }
                        else -> Unit
                    }
                }
            }

        }

        // Cancels any earlier submit loop so only one loop sends pending claps.
        throttleJob?.cancel()
        startResetLoop(this)
        // disconnect drops the reset timer, so if claps were spent before reconnecting the timer
        // is posted again to re-enable the button.
        if (remainingClaps.get() < 20) startResetTimer()
        if (virtualSession?.isPublished != true) {
            // For session id "abc" this listens on channel "cv_interactions_abc" with collection
            // "liveStream/abc/interactions".
            val channelName = "cv_interactions_%s".format(sessionId)
            val collection = "liveStream/%s/interactions".format(sessionId)
            signalListener = SignalListener(this, channelName, collection)
            AppServices.webSocketManager().addListener(requireNotNull(signalListener))
        }
        // Runs when isPublished is true or null, so a null flag registers both the signal listener
        // and the player metadata listener.
        if (virtualSession?.isPublished != false) {
            metadataListener = ViewMetadataListener(this)
            metadataListener?.let { controllerFor(context).listeners.add(it) }
        }
    }

    fun disconnect() {
        signalListener?.let { AppServices.webSocketManager().removeListener(it) }
        metadataListener?.let { controllerFor(context).listeners.remove(it) }
        throttleJob?.cancel()
        throttleJob = null
        // Drops the pending throttle reset; remainingClaps keeps its value until connect posts a
        // new timer.
        resetHandler?.removeCallbacksAndMessages(null)
        resetHandler = null
        // submit on disconnect in case there are any claps pending
        AppServices.applicationScope.launch {
            submitPendingClaps(this@ClapView)
        }
    }

    /**
     * The 60-second window starts at the first click after a reset, because startResetTimer
     * ignores later clicks while a timer is pending.
     */
    private fun onClapClick() {
        startResetTimer()

        pendingClaps.incrementAndGet()
        // Passing total plus one makes updateClapCount animate exactly one icon.
        updateClapCount(clapCount.get() + 1)
        // The 20th click in a window brings the count to 0 and disables the button, so no more
        // clicks arrive until the reset.
        if (remainingClaps.decrementAndGet() == 0) {
            // max claps for the minute
            clapButton.isEnabled = false
            Toast.makeText(
                context,
                AppServices.translator().translate("reactions.throttling.claps"),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun startResetTimer() {
        if (resetHandler == null) {
            // Handler() binds to the Looper of the calling thread, which is the UI thread when
            // reached from a click or from connect on that thread.
            resetHandler = Handler().apply {
                postDelayed(
                    {
                        resetHandler = null
                        remainingClaps.set(20)
                        clapButton.isEnabled = true
                    },
                    60_000L
                )
            }
        }
    }

    /**
     * Raises the total and animates the difference: from 10 to 13 three icons play, while 8 is
     * ignored; the animation runs before the set because animateClaps reads the old total for its
     * start position.
     */
    private fun updateClapCount(count: Int) {
        if (count > clapCount.get()) {
            animateClaps(count - clapCount.get())
            clapCount.set(count)
        }
    }

    private fun animateClaps(count: Int) {
        if (visibility != VISIBLE) {
            return
        }
        // Start slot depends on the old total, so consecutive claps rotate through the three
        // positions; a total of 7 starts at slot 1.
        var angleIndex = clapCount.get() % 3

        for (i in 0 until count) {
            // limit the number of clap views animating at once
            if (activeClapViews.get() >= 18) {
                continue
            }

            val clapView = ImageView(context).apply {
                id = View.generateViewId()
                addView(this)
                setImageResource(R.drawable.ic_clap)
                layoutParams = FrameLayout.LayoutParams(iconSizePx, iconSizePx)
            }

            // Width is split into thirds and the pre-incremented slot 1 to 3 picks one: with width
            // 300, no right margin and a 60 px icon, slot 1 gives 300-100+30=230, slot 2 gives
            // 130, slot 3 gives 30.
            val divisionFactor = measuredWidth / 3
            val angle = ((measuredWidth.toFloat()) - ((clapButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                ?: 0) - ((++angleIndex) * divisionFactor) + (iconSizePx / 2))
            clapView.x = angle
            // Places the icon one icon height above the button, adjusted by its bottom margin.
            clapView.y =
                clapButton.y - iconSizePx - ((clapButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            clapView.scaleX = 0f
            clapView.scaleY = 0f

            // Staggers icons 300 ms apart, so three claps start at 0, 300 and 600 ms.
            val delay = i * 300L
            // Pops to 125% in 250 ms, settles to 100% in 50 ms, then over 1.2 s shrinks to nothing
            // while moving up to y 0.
            val popIn = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(clapView, View.SCALE_X, 0f, 1.25f),
                    ObjectAnimator.ofFloat(clapView, View.SCALE_Y, 0f, 1.25f)
                )
                duration = 250
            }
            val slightlySmall = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(clapView, View.SCALE_X, 1.25f, 1f),
                    ObjectAnimator.ofFloat(clapView, View.SCALE_Y, 1.25f, 1f)
                )
                duration = 50
            }
            val floatAway = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(clapView, View.SCALE_X, 1f, 0f),
                    ObjectAnimator.ofFloat(clapView, View.SCALE_Y, 1f, 0f),
                    ValueAnimator.ofFloat(clapView.y, 0f)
                        .apply {
                            addUpdateListener {
                                clapView.y = (animatedValue as Float)
                            }
                        },
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        addUpdateListener {
                            clapView.scaleY = (animatedValue as Float)
                        }
                    }
                )
                duration = 1_200
            }

            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(popIn, slightlySmall, floatAway)
            animatorSet.startDelay = delay
            animatorSet.addListener(ClapAnimatorListener(this, clapView))
            animatorSet.start()

            // Slot 3 wraps to 0 so the next pre-increment starts again at slot 1.
            angleIndex %= 3
        }
    }

    /**
     * Tracks one icon's lifetime: counted from the first frame after its start delay and removed
     * from the layout when its sequence ends.
     */
    private class ClapAnimatorListener(
        private val host: ClapView,
        private val clapView: ImageView
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            activeViews(host).incrementAndGet()
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            clapView.setVisibility(View.GONE)
            host.removeView(clapView)
            activeViews(host).decrementAndGet()
        }
    }

    /**
     * Reads only metadata from the player; loading, mute and first-frame events are ignored.
     */
    private class ViewMetadataListener(private val host: ClapView) : MetadataListener {
        override fun onMetaData(metaData: Map<*, *>) = applyClapTotal(host, metaData)
        override fun onLoadingChanged(isLoading: Boolean) = Unit
        override fun onMutedStateChanged(isMuted: Boolean) = Unit
        override fun onRenderedFirstFrame() = Unit
    }

    /**
     * Both names must be non-null, or construction throws before the listener is registered.
     */
    private class SignalListener(private val host: ClapView, channelName: String?, documentPath: String?) :
        SignalClient.SignalListener(requireNotNull(channelName), requireNotNull(documentPath)) {
        override fun onSignalReceived(data: Map<String, Any>) {
            super.onSignalReceived(data)
            onSignal(host, data)
        }
    }

    /**
     * Defers ListenerNotifier.notifyEntry for one entry and listener set until run is called, so
     * the call can be posted to a Handler or executor.
     */
    class EntryRunnable(
        private val entry: MutableMap.MutableEntry<String, Any?>,
        private val listeners: OnScrollListeners
    ) : Runnable {
        override fun run() {
            ListenerNotifier.notifyEntry(entry, listeners)
        }
    }

    companion object {
        private fun activeViews(v: ClapView): AtomicInteger = v.activeClapViews

        private fun clapCounter(v: ClapView): AtomicInteger = v.clapCount

        /**
         * Does nothing without a session id or with no claps queued; getAndSet(0) takes the queued
         * count in one step, so claps added while the request runs are sent in the next batch.
         */
        private suspend fun submitPendingClaps(v: ClapView) {
            val session = v.virtualSession
            val sessionId = session?.id
            if (session == null || sessionId == null) return
            if (v.pendingClaps.get() == 0) {
                return
            }

            val api = ApiClient()
            val pending = v.pendingClaps.getAndSet(0)
            withContext(Dispatchers.IO) {
                    SendReactionCall(
                        api,
                        pending,
                        sessionId
                    )()
                }
        }

        private fun applyClapCount(v: ClapView, numeric: Int) = v.updateClapCount(numeric)

        @Suppress("UNCHECKED_CAST")
        private fun applyClapTotal(host: ClapView, metaMap: Map<*, *>?) {
            try {
                when (val totalCount = ((metaMap?.get("claps") as? Map<String, Any>)?.get("totalCount"))) {
                    is Int -> applyClapCount(host, totalCount)
                    else -> Unit
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        /**
         * Each pass waits 10 s, submits queued claps, then launches the next pass and stores it in
         * throttleJob, so cancelling throttleJob always stops the current pass.
         */
        private fun startResetLoop(v: ClapView) {
            v.throttleJob = AppServices.applicationScope.launch {
                delay(10_000L)
                submitPendingClaps(v)
                startResetLoop(v)
            }
        }

        /**
         * Maps the signal payload onto Interaction with Jackson; missing claps become 0, which
         * never raises the total, and conversion errors are only logged.
         */
        private fun onSignal(v: ClapView, map: Map<String, Any>) {
            Logger.log("handle signal: $map")
            AppServices.applicationScope.launch {
                try {
                    val interaction = ObjectMapperFactory.getMapper().convertValue<Interaction>(
                        map,
                        object : TypeReference<Interaction>() {}
                    )
                    if (interaction != null) {
                        applyClapCount(v, interaction.reactions?.claps ?: 0)
                    }
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            }
        }

    }
}
