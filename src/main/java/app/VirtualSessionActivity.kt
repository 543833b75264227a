/*
 * Hosts a virtual session screen: it reads a nav document and live stream id from saved state or
 * intent extras and navigates its nav host to the session fragment with them. A picture-in-picture
 * signal from the service locator, or a mode change after onStop, releases the session and removes
 * the task. onStop alone releases only the stream and repository cache. The isStopped flag links
 * onStop, onResume and the mode-change callback.
 */
package app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.roche.mytrialconnect.R
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.ixlalia.VirtualSessionFragment
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import o.ContainerView
import o.ServiceLocator

class VirtualSessionActivity : BaseActivity() {

    private var navDoc: WebViewNavDoc? = null
    private lateinit var liveStreamId: String
    private lateinit var navController: NavController
    private lateinit var mainContainer: ContainerView
    private var analyticsParams: HashMap<String, Any>? = null

    private val contrastModeHelper = ServiceLocator.contrastModeHelper()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_virtual_session)
        ServiceLocator.pictureInPicture().allow(PictureInPictureActivities.VideoCall)
        val extras = intent.extras
        // navDoc must be set first, because findLiveStreamId falls back to navDoc's liveStreamId
        // when neither bundle has an id.
        navDoc = findNavDoc(extras, savedInstanceState)
        liveStreamId = findLiveStreamId(extras, savedInstanceState)
        mainContainer = findViewById(R.id.virtual_session_container)
        navController = Navigation.findNavController(
            findViewById<FragmentContainerView>(R.id.virtual_session_nav_host_fragment)
        )
        // Only non-default contrast appearances override the layout background.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            mainContainer
                .setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
        }

        loadVirtualSession()

        // Runs for the lifetime of the lifecycle scope; only a VirtualSession signal releases the
        // stream and finishes the task.
        ServiceLocator.pictureInPicture()
            .activities
            .filter { it == PictureInPictureActivities.VirtualSession }
            .onEach {
                release(finishTask = true)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Saved state is passed as null so the new extras win, and the session reloads only when the
     * nav doc or stream id changed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent.extras?.let { extras ->
            val navDocFromExtras = findNavDoc(extras, null)
            val liveStreamIdFromExtras = findLiveStreamId(extras, null)

            if (navDoc != navDocFromExtras || liveStreamId != liveStreamIdFromExtras) {
                navDoc = navDocFromExtras
                liveStreamId = liveStreamIdFromExtras

                loadVirtualSession()
            }
        }
    }

    /**
     * Saved state wins over extras; a missing value or one that is not a WebViewNavDoc gives null.
     */
    private fun findNavDoc(extraBundle: Bundle?, savedInstanceState: Bundle?): WebViewNavDoc? =
        (savedInstanceState?.getSerializable(NAV_DOC) as? WebViewNavDoc)
            ?: (extraBundle?.getSerializable(NAV_DOC) as? WebViewNavDoc)

    /**
     * Checks saved state, then extras, then navDoc; e.g. no saved id, no extras id and
     * navDoc.liveStreamId "s1" gives "s1", and if all are absent the result is an empty string.
     */
    private fun findLiveStreamId(extraBundle: Bundle?, savedInstanceState: Bundle?): String =
        savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
            ?: extraBundle?.getString(LIVE_STREAM_ID_KEY)
            ?: navDoc?.liveStreamId.orEmpty()

    private fun loadVirtualSession() {
        navController.navigate(
            R.id.vsMainNavFragment,
            VirtualSessionFragment.virtualSessionArgs(navDoc, liveStreamId),
        )
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag keeps a later mode change from being treated as happening after stop.
        isStopped = false
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // A mode change arriving after onStop with no onResume in between ends the session and
        // removes the task.
        if (isStopped) {
            release(finishTask = true)
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Enter picture-in-picture when the user leaves the activity
        supportFragmentManager
            .findFragmentById(R.id.virtual_session_nav_host_fragment)
            ?.childFragmentManager
            ?.primaryNavigationFragment
            ?.let { it as? VirtualSessionFragment }
            ?.also { fragment ->
                if (!fragment.is3rdPartyOrNullStream()) {
                    this@VirtualSessionActivity.enterPictureInPictureMode(fragment.updatePictureInPictureParams())
                }
            }
    }

    private var isStopped: Boolean = false

    override fun onStop() {
        super.onStop()
        isStopped = true

        // Configuration changes recreate the activity, so nothing is released then; otherwise the
        // stream and cache are released but the task stays.
        if (!isChangingConfigurations) {
            release(finishTask = false)
        }
    }

    /**
     * Throws if RepositoryManager has no instance, because currentRepository is called here.
     */
    private fun release(finishTask: Boolean) {
        ServiceLocator.eventRepository().liveStream(liveStreamId)

        RepositoryManager.currentRepository()
            .also { it.cachedData = null }
            .clear()

        if (finishTask) {
            finishAndRemoveTask()
        }
    }

    /**
     * Uses the same keys that findLiveStreamId and findNavDoc read, so a recreated activity takes
     * these values before extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(LIVE_STREAM_ID_KEY, liveStreamId)
        navDoc?.let { outState.putSerializable(NAV_DOC, it) }
        analyticsParams?.let {
            outState.putSerializable("PrireRoActivity#analyticsParams", it)
        }
        outState.putLong("PrireRoActivity#latestPipEventTimestamp", 0L)
    }

    companion object {
        private const val NAV_DOC = "nav_doc"
        private const val LIVE_STREAM_ID_KEY = "VirtualSessionNavFragment.LIVE_STREAM_ID_KEY"

        @JvmStatic
        fun newIntent(context: Context, navDoc: WebViewNavDoc?): Intent =
            intentFor(context, navDoc, null)

        /**
         * The nav doc's own stream id wins over the argument; e.g. navDoc null and "abc" gives
         * "abc", and both null gives an empty string.
         */
        private fun bundleFor(navDoc: WebViewNavDoc?, liveStreamId: String?): Bundle {
            return bundleOf(
                LIVE_STREAM_ID_KEY to (navDoc?.liveStreamId ?: liveStreamId ?: ""),
                NAV_DOC to navDoc,
                "fullscreen" to true,
            )
        }

        /**
         * newIntent calls this with a null stream id, so there the id comes only from the nav doc.
         */
        @JvmStatic
        fun intentFor(context: Context, navDoc: WebViewNavDoc?, liveStreamId: String?): Intent =
            Intent(context, VirtualSessionActivity::class.java)
                .putExtras(bundleFor(navDoc, liveStreamId))
    }
}
