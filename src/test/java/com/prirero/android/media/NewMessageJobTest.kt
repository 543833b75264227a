/*
 * Opens a newmessage_nav screen through the opennav function and checks that the presenter selects
 * the given recipient's id and shows that recipient's name in the first chip.
 */
package com.prirero.android.media

import android.widget.TextView
import com.prirero.android.fragments.conversation.NewMessageNavFragment
import com.roche.mytrialconnect.R
import o.NewMessageNavPresenter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** New message: a newmessage_nav NavDoc opens the new-message screen with its recipients as chips. */
@RunWith(RobolectricTestRunner::class)
class NewMessageJobTest {
    @Test
    fun newMessageNavDocOpensWithItsRecipients() {
        val activity = MediaStart.start()
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "newmessage_nav", "title" to "New message",
            "recipients" to listOf(mapOf("id" to "p2", "name" to "Ana Ruiz"))))
        // Re-evaluated on each call; yields null while another fragment is shown, and the cast
        // fails if navView is not a NewMessageNavPresenter.
        fun presenter() = (MediaStart.shown(activity) as? NewMessageNavFragment)?.navView as NewMessageNavPresenter?
        MediaStart.settle { presenter()?.selectedIds?.isNotEmpty() == true }
        assertEquals(R.id.fragment_new_message, activity.navController.currentDestination!!.id)
        assertEquals(setOf("p2"), presenter()!!.selectedIds)
        val chips = presenter()!!.views.recipientField.container
        // The chip for the only recipient is the container's first child.
        assertEquals("Ana Ruiz", chips.getChildAt(0).findViewById<TextView>(R.id.text).text.toString())
    }
}
