package com.prirero.android.activation

import android.content.Intent
import android.net.Uri
import com.prirero.android.intents.ActivationIntent
import com.prirero.android.intents.InvitationIntent
import com.prirero.android.intents.PrireRoIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private fun link(s: String) = Intent(Intent.ACTION_VIEW, Uri.parse(s))

    @Test
    fun readsActivationAndInvitationLinksOfTheAppsSchemesOnly() {
        val act = ActivationIntent(link("eventapp://act?abc123"))
        assertEquals(PrireRoIntent.PrireRoIntentType.ACTIVATION, act.type)
        assertEquals("ABC123", act.activationCode)
        val invite = InvitationIntent(link("prirero://invite?invitationToken=t1&email=a@b.org"))
        assertEquals(PrireRoIntent.PrireRoIntentType.INVITATION, invite.type)
        assertEquals("t1" to "a@b.org", invite.invitationToken to invite.email)
        val foreign = PrireRoIntent(link("https://act?abc123"))
        assertFalse(foreign.valid)
        assertNull(foreign.type)
    }
}
