/*
 * Hosts a video call screen. On creation it restores the session and conversation ids, starts a
 * navigation graph with onboarding arguments, and leaves the call when the picture-in-picture
 * stream emits VideoCall. When the user leaves the app, the screen goes into picture-in-picture,
 * and call quality follows the picture-in-picture mode. Stopping the activity, except during a
 * configuration change, ends the call, and so does a picture-in-picture change after a stop.
 * Leaving disables the shared call state, starts the coordinator's leave on the coordinator's own
 * scope and finishes the task.
 */
package o

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.Rational
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavController as NavigationController
import androidx.navigation.Navigation
import com.roche.mytrialconnect.R
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.ui.videocall.OnBoardingDialogFragment
import com.prirero.android.ui.videocall.VideoCallQuality
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow as AsyncStream
import kotlinx.coroutines.flow.FlowCollector as StreamCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class VideoCallActivity : BaseActivity(), core.CallHost, common.PipHost {
    private lateinit var rootView: ContainerView
    private lateinit var navController: NavigationController

    /**
     * Set in onStop and cleared in onResume, so onPictureInPictureModeChanged can tell that the
     * activity was stopped.
     */
    private var wasStopped = false
    private lateinit var sessionId: String
    private lateinit var conversationId: String

    /**
     * The aspect ratio comes from the container's size, so a 1080 by 1920 container gives
     * 1080/1920. The hint is the container's visible rectangle. Needs rootView, which is only
     * assigned in onCreate.
     */
    fun enterPictureInPicture() {
        val clipBounds = Rect()
        rootView.getGlobalVisibleRect(clipBounds)
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(rootView.width, rootView.height))
            .setSourceRectHint(clipBounds)
            .build()
        setPictureInPictureParams(params)
        enterPictureInPictureMode(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity layout
        setContentView(R.layout.activity_video_call)
        ServiceLocator.pictureInPicture().allow(PictureInPictureActivities.VirtualSession)

        val extras = intent.extras

        // Saved state wins over intent extras, so a recreated activity keeps its ids. If neither
        // holds the key, the id is empty.
        sessionId = savedInstanceState?.getString(SESSION_ID_KEY) ?: extras?.getString(SESSION_ID_KEY) ?: ""
        conversationId = savedInstanceState?.getString(CONVERSATION_ID_KEY) ?: extras?.getString(CONVERSATION_ID_KEY) ?: ""

        rootView = findViewById(R.id.video_call_container)
        navController = Navigation.findNavController(findViewById<FragmentContainerView>(R.id.video_call_nav_host_fragment))
        // navigation graph
        navController.setGraph(R.xml.video_call_nav_graph, OnBoardingDialogFragment.dialogArgs(sessionId))
        // Leave this call once PictureInPictureActivities.VideoCall is emitted
        VideoCallFlow(ServiceLocator.pictureInPicture().activities)
            .onEach { leaveCall() }
            .launchIn(lifecycle.coroutineScope)
        // Call events go to a VideoCallObserver tied to this activity, with the activity passed as
        // the observing owner.
        ServiceLocator.videoCallCoordinator().callEvents.observe(this, VideoCallObserver(this))
    }

    override fun onResume() {
        super.onResume()
        wasStopped = false
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // Low quality while in picture-in-picture, High otherwise.
        ServiceLocator.videoCallCoordinator().setQuality(if (isInPictureInPictureMode) VideoCallQuality.Low else VideoCallQuality.High)

        // A mode change that arrives after onStop also ends the call.
        if (wasStopped) {
            leaveCall()
        }
    }

    /**
     * Called when the user navigates away, so the call continues in a picture-in-picture window
     * instead of stopping.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        enterPictureInPicture()
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
        // During a configuration change such as rotation, the activity is recreated and the call
        // is kept. Any other stop leaves the call.
        if (!isChangingConfigurations) {
            leaveCall()
        }
    }

    /**
     * Looked up through KtxUtils on every read, not stored in the activity.
     */
    override val state: KtxUtils.CallState get() = KtxUtils.stateOf(this)

    override fun endCall() = leaveCall()

    override fun enterPip() = enterPictureInPicture()

    /**
     * The leave runs on the coordinator's scope and dispatcher, not the activity's lifecycle
     * scope, so it is not tied to the activity being finished on the next line. Each call launches
     * another leave.
     */
    fun leaveCall() {
        KtxUtils.stateOf(this).enabled = false
        val manager = ServiceLocator.videoCallCoordinator()
        manager.scope.launch(manager.dispatcher) { manager.leaveCall() }
        finishAndRemoveTask()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SESSION_ID_KEY, sessionId)
        outState.putString(CONVERSATION_ID_KEY, conversationId)
    }

    /**
     * Each collector is wrapped in VideoCallFilter, so collectors of this flow receive only
     * VideoCall values from the source.
     */
    class VideoCallFlow(private val source: AsyncStream<PictureInPictureActivities>) :
        AsyncStream<PictureInPictureActivities> {
        override suspend fun collect(collector: StreamCollector<PictureInPictureActivities>) = source.collect(
            VideoCallFilter(collector)
        )
    }

    companion object {
        private const val SESSION_ID_KEY = "VideoCallActivity.SESSION_ID_KEY"
        private const val CONVERSATION_ID_KEY = "VideoCallActivity.CONVERSATION_ID_KEY"

        /**
         * Uses the activity's navController, so the activity must have gone through onCreate.
         */
        @JvmStatic
        fun openFullCallDialog(activity: VideoCallActivity) {
            activity.navController.navigate(R.id.to_dialog_video_call_full, null, null, null)
        }

        /**
         * A null sessionId is stored as-is, and onCreate then falls back to an empty id.
         */
        @JvmStatic
        fun createIntent(context: Context, sessionId: String?, conversationId: String) =
            Intent(context, VideoCallActivity::class.java).putExtras(
                bundleOf(
                    SESSION_ID_KEY to sessionId,
                    CONVERSATION_ID_KEY to conversationId
                )
            )
    }
}
