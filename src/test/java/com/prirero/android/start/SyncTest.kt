/*
 * Each test starts the app with ActivationStart, then waits with settle until the sync screen's
 * loading text or the navigation destination shows the expected stop, and then checks the event
 * repository from ServiceLocator. What is stored before the start picks the path:
 * StoredEvent.activate for a current event, the same with invited = false for one that no account
 * invites, and nothing stored when a code is opened with ActivationStart.open.
 */
package com.prirero.android.start

import android.widget.TextView
import androidx.room.withTransaction
import com.prirero.android.PrireRoActivity
import com.prirero.android.StoredEvent
import com.prirero.android.activation.ActivationStart
import com.prirero.android.domain.data.model.User
import com.roche.mytrialconnect.R
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.NavDocRegistry

/**
 * The sync screen: a stored current event is activated again and loaded up to the bootstrap's
 * hidden key; a new code stops at the activation's hidden URL builder; a stored event that no
 * account's invitations list is removed and the app returns to the landing page.
 */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * These stops appear in the loading text, so the tests match on it as they would on an error
     * message.
     */
    private fun shown(activity: PrireRoActivity) = activity.findViewById<TextView>(R.id.text_loading).text.toString()

    @Test
    fun coldStartWithAStoredCurrentEventLoadsItUpToTheBootstrapStop() {
        StoredEvent.activate()
        val activity = ActivationStart.start() as PrireRoActivity
        ActivationStart.settle { shown(activity).contains("cannot be cast") }

        assertEquals(R.id.fragment_sync, activity.navController.currentDestination?.id)
        val event = ServiceLocator.eventRepository().activeEvent
        assertTrue(event.user is User)
        // Compares the stored bootstrap's navs with NavDocRegistry's nav docs; the !! fails the
        // test if no bootstrap data was stored at all.
        assertEquals(event.bootstrapData!!["navs"], NavDocRegistry.instance.getNavDocs())
        assertTrue(shown(activity), shown(activity).startsWith("null cannot be cast to non-null type"))
    }

    @Test
    fun aNewCodeStopsAtTheActivationUrl() {
        val activity = ActivationStart.start() as PrireRoActivity
        ActivationStart.open("eventapp://act?dem1234")
        ActivationStart.settle { shown(activity).contains("not decoded") }

        assertEquals(R.id.fragment_sync, activity.navController.currentDestination?.id)
        assertEquals("hidden class name: not decoded", shown(activity))
    }

    @Test
    fun aStoredEventNoAccountInvitesIsRemovedAndTheAppReturnsToLanding() {
        StoredEvent.activate(invited = false)
        val activity = ActivationStart.start() as PrireRoActivity
        ActivationStart.settle { activity.navController.currentDestination?.id == R.id.fragment_landing }

        assertEquals(R.id.fragment_landing, activity.navController.currentDestination?.id)
        val repository = ServiceLocator.eventRepository()
        // countEvents runs inside a Room transaction, with the test thread blocked until it ends;
        // 0 means the event that StoredEvent stored has been deleted.
        assertEquals(0, runBlocking { repository.database.withTransaction { repository.countEvents() } })
    }
}
