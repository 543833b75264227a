/*
 * Walks the app from a launch by taps and back keys. After each screen settles, the walk calls
 * check, which adds that screen's Screen.faults to one list, each prefixed with the screen's name.
 * Only the final assertion fails the test, so a fault on an early screen does not stop the walk,
 * and all faults are reported together. The walk sets the lock code, then reaches landing, its
 * licences dialog and each activation page. It then relaunches with a stored activated event,
 * unlocks, and goes through sync to home.
 */
package com.prirero.android.walk

import android.os.Environment
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.prirero.android.StoredEvent
import com.prirero.android.fragments.sync.SyncViewModel
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.lock.LockStart
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import support.NavDocRegistry
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.SignInStart.settle
import com.prirero.android.activation.SignInStart.shown
import com.prirero.android.activation.activationlistpage.ActivationListPageFragment
import com.prirero.android.activation.landingpage.LandingPageFragment
import com.roche.mytrialconnect.R
import o.ApiEndpoints
import o.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import stubserver.StubServer

/**
 * The screens within three touches of a fresh start, on a phone of 360 by 740 dp, drawn natively: each one's
 * controls have a size, lie on the screen and take a touch at their centre; each way on is a touch.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    /**
     * Reassigned at the second launch; check, view and back all read whichever activity is
     * current.
     */
    private lateinit var activity: PrireRoActivity
    private val faults = ArrayList<String>()

    private fun check(screen: String) {
        // The report prints each screen's view tree and writes its pictures. It runs only when the
        // walk.report system property is set, to any value.
        if (System.getProperty("walk.report") != null) Screen.report(screen, activity)
        faults += Screen.faults(activity).map { "$screen: $it" }
    }

    /**
     * Searches the windows from the activity's to the topmost dialog and returns the first shown
     * view with that id; firstNotNullOf throws NoSuchElementException when none is shown.
     */
    private fun view(id: Int): View = Screen.windows(activity).firstNotNullOf { it.findViewById<View>(id)?.takeIf(View::isShown) }

    /** The system's back key, delivered to the top window. */
    private fun back() {
        val now = SystemClock.uptimeMillis()
        // The key goes to the top window, so while a dialog is showing it is the dialog, not the
        // activity, that gets back.
        val top = Screen.windows(activity).last()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0))
    }

    @Test
    fun theScreensWithinThreeTouchesOfAFreshStartHaveTheirControlsInReach() {
        PreferenceManager.getDefaultSharedPreferences(App.context).edit().putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // setFirstCode = false stops at setting the lock code, so that screen is checked before
        // Launch.firstCode gets past it.
        activity = Launch.activity(setFirstCode = false).get()
        settle { activity.supportFragmentManager.findFragmentByTag("app_lock_fragment")?.view != null }
        check("set-lock")
        Launch.firstCode(activity)
        settle { shown(activity) is LandingPageFragment && app.BaseActivationPresenter.isActivationInfoLoaded() }
        check("landing")

        Screen.tap(view(R.id.center_footer))
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        check("licences")
        back()
        settle { ShadowDialog.getLatestDialog()?.isShowing != true }

        Screen.tap(view(R.id.button))
        settle { (shown(activity)?.view?.findViewById<ViewGroup>(R.id.activationListButton)?.childCount ?: 0) > 0 }
        check("activation list")
        val pages = shown(activity)!!.requireView().findViewById<ViewGroup>(R.id.activationListButton).childCount
        for (index in 0 until pages) {
            // The list is found afresh on each pass, because after back the shown fragment's views
            // need not be the ones counted above.
            Screen.tap(shown(activity)!!.requireView().findViewById<ViewGroup>(R.id.activationListButton).getChildAt(index))
            settle { shown(activity) !is ActivationListPageFragment }
            check("activation page $index: ${shown(activity)!!.javaClass.simpleName}")
            back()
            settle { shown(activity) is ActivationListPageFragment }
        }

        // An activated event, stored as the sync screen stores it (README): the start asks for the code, then syncs;
        // the home the sync leads to (handed the load's end, as HomeTabsTest does) shows its tabs, whose
        // presentnav stops at a hidden value (README).
        StoredEvent.activate()
        activity = Launch.activity().get()
        fun lock() = activity.supportFragmentManager.findFragmentByTag("app_lock_fragment")
        settle { lock()?.view != null }
        check("show-lock")
        // The lock is passed by typing 1234 and tapping dialBackground; the wait below takes the
        // lock fragment's removal as the unlock.
        lock()!!.requireView().findViewById<EditText>(R.id.password).setText("1234")
        Screen.tap(view(R.id.dialBackground))
        settle { lock() == null }
        LockStart.synced(activity)
        check("sync")
        val home = ObjectMapperFactory.getMapper().convertValue(NavDocRegistry.instance.getNavDocs().getValue("home"), NavDoc::class.java)
        // The view model is scoped to the shown fragment; setting its syncEvent to a completed
        // load that carries the home nav doc is what moves the app on.
        ViewModelProvider(shown(activity)!!)[SyncViewModel::class.java].syncEvent.value = LoadingCompleteSync(home)
        settle { activity.navController.currentDestination?.id == R.id.fragment_home && shown(activity)?.view != null }
        check("home")
        assertEquals(emptyList<String>(), faults)
    }
}
