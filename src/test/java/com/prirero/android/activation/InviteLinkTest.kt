/*
 * Checks that an invitation link opened while the app runs ends on the event list of the account
 * the link names. The test creates a fresh account through AccountDataModel and waits for the
 * terminal NetworkResult with SignInStart.await. It builds the link from that account's token and
 * address, then reads the screen ActivationStart reports.
 */
package com.prirero.android.activation

import com.prirero.android.activation.SignInStart.await
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.models.result.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The `invite` link (an invitation mail's link, opened while the app runs): the account's event list is shown. */
@RunWith(RobolectricTestRunner::class)
class InviteLinkTest {
    @Test
    fun theInviteLinkShowsTheEventListOfItsAccount() {
        val activity = ActivationStart.start()
        // nanoTime makes the address one that earlier runs did not use, so the sign-up creates a
        // new account.
        val email = "ivy${System.nanoTime()}@example.org"
        // The cast to Success makes the test fail with a ClassCastException if sign-up answers
        // with any other result.
        val token = (await(AccountDataModel(AccountNetworkDataSource()).signUp(email, "ivy-pass1", "default", "default")) as NetworkResult.Success).data.token

        ActivationStart.open("eventapp://invite?invitationToken=$token&email=$email")

        assertTrue(ActivationStart.current(activity) is EventListFragment)
        assertEquals(email, ActivationStart.current(activity)!!.requireArguments().getString("new_account"))
    }
}
