/*
 * Drives the accounts and events dialog through LockStart under Robolectric. A stored event is
 * activated, the activity is started and synced, a FunctionBroadcast opens the event list, and the
 * list toolbar's first item opens the dialog. Each test taps a row's trash icon, confirms the
 * AlertDialog that follows, and waits with settle until the event DAO reports the rows gone.
 * Because the store is emptied before and after each test, every test starts with just what
 * StoredEvent.activate adds.
 */
package com.prirero.android.lock

import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.FunctionBroadcast
import com.prirero.android.Launch
import com.prirero.android.PrireRoActivity
import com.prirero.android.StoredEvent
import com.prirero.android.lock.LockStart.settle
import com.roche.mytrialconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.AccountsAndEventsDialog
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The event list's toolbar item opens the accounts and events dialog; a row's trash, once confirmed, removes it from the store (an account's, the stored events of its invitations too). */
@RunWith(RobolectricTestRunner::class)
class AccountsAndEventsDialogTest {
    private val dao get() = ServiceLocator.eventRepository().database.eventDao()
    /**
     * runBlocking on Dispatchers.IO keeps the database reads off the main thread, which the test
     * itself runs on.
     */
    private fun events() = runBlocking(Dispatchers.IO) { dao.fetchAllEvents() }
    /**
     * first() takes a single snapshot of the accounts flow instead of observing it.
     */
    private fun accounts() = runBlocking(Dispatchers.IO) { dao.observeAccounts().first() }

    /** The store is shared by the tests of one run: none of them finds or leaves events or accounts here. */
    @Before @After
    fun emptyStore() = runBlocking(Dispatchers.IO) {
        // Events and accounts are each removed through the repository, one row at a time.
        events().forEach { ServiceLocator.eventRepository().deleteEvent(it) }
        accounts().forEach { ServiceLocator.eventRepository().deleteAccount(it) }
    }

    /** The stored event open, the event list opened, then its toolbar item tapped. */
    private fun openDialog(activity: PrireRoActivity): AccountsAndEventsDialog {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The activity is brought to its synced state first; the openeventslist broadcast then
        // navigates to the event list.
        LockStart.synced(activity)
        FunctionBroadcast.send("openeventslist", emptyMap())
        // The wait covers both the destination and the list fragment's created view, because the
        // toolbar is looked up in that view next.
        settle { host.navController.currentDestination?.id == R.id.fragment_event_list && host.childFragmentManager.primaryNavigationFragment?.view != null }
        val toolbar = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<Toolbar>(R.id.events_toolbar)
        // Confirms that item 0 is the Accounts entry before it is triggered by its id.
        assertEquals("Accounts", toolbar.menu.getItem(0).title.toString())
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        // The dialog is taken as the last one Robolectric saw shown, so nothing else may open a
        // dialog in between.
        return ShadowDialog.getLatestDialog() as AccountsAndEventsDialog
    }

    /**
     * Clicks the positive button. The dialog must already be showing, because getButton returns
     * null before show.
     */
    private fun confirm(dialog: AlertDialog) = dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun anEventsTrashConfirmedRemovesTheStoredEvent() {
        StoredEvent.activate()
        val activity = LockStart.start()
        val dialog = openDialog(activity)
        val rows = dialog.findViewById<LinearLayout>(R.id.event_content)!!
        // event_content gets one row per stored event. The rows fill in after the dialog opens,
        // hence the wait for exactly one.
        settle { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<android.view.View>(R.id.trash).performClick()
        // A lambda, so the fragment is looked up again on every check. The remove prompt is a
        // DialogFragment tagged remove_installed_event_dialog in the activity's fragment manager.
        val remove = { activity.supportFragmentManager.findFragmentByTag("remove_installed_event_dialog") as DialogFragment? }
        settle { remove()?.dialog?.isShowing == true }
        confirm(remove()!!.dialog as AlertDialog)
        // The deletion happens after the click returns, so the test waits until the DAO returns no
        // events.
        settle { events().isEmpty() }
    }

    @Test
    fun theRemovePromptRestoredWhenTheDeviceTurnsStillRemovesTheStoredEvent() {
        StoredEvent.activate()
        val rows = openDialog(LockStart.start()).findViewById<LinearLayout>(R.id.event_content)!!
        settle { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<android.view.View>(R.id.trash).performClick()
        // The prompt must exist before the recreate so that it is restored from saved state rather
        // than shown anew.
        settle { Launch.running!!.get().supportFragmentManager.findFragmentByTag("remove_installed_event_dialog") != null }
        val turned = Launch.running!!.recreate().get() // the user turns the device
        // The lookup uses the recreated activity. The restored prompt's positive button must still
        // delete the event.
        val remove = { turned.supportFragmentManager.findFragmentByTag("remove_installed_event_dialog") as DialogFragment? }
        settle { remove()?.dialog?.isShowing == true }
        confirm(remove()!!.dialog as AlertDialog)
        settle { events().isEmpty() }
    }

    @Test
    fun anAccountsTrashConfirmedDeletesTheAccountAndTheEventOfItsInvitation() {
        StoredEvent.activate()
        val dialog = openDialog(LockStart.start())
        // content holds the account rows, apart from the event rows in event_content.
        val rows = dialog.findViewById<LinearLayout>(R.id.content)!!
        settle { rows.childCount == 1 }
        // The single account row shows the account stored along with the activated event.
        assertEquals("visitor@example.org", rows.getChildAt(0).findViewById<TextView>(R.id.account).text.toString())
        rows.getChildAt(0).findViewById<android.view.View>(R.id.trash).performClick()
        // The account confirmation is found as the latest dialog rather than by a fragment tag.
        confirm(ShadowDialog.getLatestDialog() as AlertDialog)
        // Confirming closes the accounts dialog, deletes the account and removes the event of its
        // invitation; all three are awaited together.
        settle { !dialog.isShowing && accounts().isEmpty() && events().isEmpty() }
    }
}
