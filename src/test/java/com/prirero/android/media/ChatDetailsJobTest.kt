/*
 * Opens a conversation through the opennav function, taps its Details toolbar item, and checks
 * ConversationDetailsNavFragment. The checks cover its translated title, the name field filled
 * from chat_name, and the save icon (navIcon), which is shown only while the edited name differs
 * from the current one. find walks the window's view tree depth-first, and shownSave uses it to
 * return the visible navIcon or null.
 */
package com.prirero.android.media

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.conversation.ConversationDetailsNavFragment
import com.prirero.android.models.navdoc.MessageNavDoc
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chat's "Details" item opens the chat's details, whose name can be edited and saved. */
@RunWith(RobolectricTestRunner::class)
class ChatDetailsJobTest {

    /**
     * Depth-first, with a parent tested before its children; returns the first view that satisfies
     * match, or null if none does.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), match) }.firstOrNull()
        else -> null
    }

    /**
     * Only a navIcon that is shown counts, so a hidden or absent icon yields null.
     */
    private fun shownSave(activity: Activity): View? =
        find(activity.window.decorView) { it.id == R.id.navIcon && it.isShown }

    /** Opens a conversation with the [chat] fields, then its Details item, as the user taps it. */
    private fun openDetails(activity: PrireRoActivity, chat: Map<String, Any>) {
        // The NavDoc carries its type, the given chat fields, actions for participants and
        // renaming, and an empty enum data source, so the chat has no messages.
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "conversation_nav") + chat + mapOf(
            "actions" to mapOf("participant_interactions" to mapOf("path" to "chat/participants"),
                "rename_chat_room" to mapOf("path" to "chat/rename")),
            "data_source" to mapOf("type" to "enum", "source" to emptyList<Any>())))
        // Matches the toolbar action item whose title is Details.
        val details = { v: View -> (v as? ActionMenuItemView)?.itemData?.title == "Details" }
        // Waits until the item is in the view tree before clicking it.
        MediaStart.settle { find(activity.window.decorView, details) != null }
        find(activity.window.decorView, details)!!.performClick()
        MediaStart.settle { (MediaStart.shown(activity) as? ConversationDetailsNavFragment)?.view != null }
    }

    @Test
    fun detailsItemOpensTheDetailsAndAnEditedNameOffersSave() {
        val activity = MediaStart.start()
        openDetails(activity, mapOf("chat_name" to "Team"))

        // The nav controller's current destination shows that navigation reached the details
        // screen.
        assertEquals(R.id.fragment_conversation_detail, activity.navController.currentDestination!!.id)
        val screen = MediaStart.shown(activity) as ConversationDetailsNavFragment
        // Compared against the translator's value for conversation_nav.details.title, not a
        // literal.
        assertEquals(ServiceLocator.translator().translate("conversation_nav.details.title"), activity.supportActionBar!!.title)
        val name = screen.requireView().findViewById<com.prirero.android.ui.views.PrireRoEditText>(R.id.rename)
        assertEquals("Team", name.editText.text.toString())
        // An unedited name offers no save.
        assertEquals(null, shownSave(activity))

        // an edited name offers save; saving keeps the new name (the rename script's URL is a hidden lookup: it stops there)
        name.editText.setText("Team Blue")
        MediaStart.settle { shownSave(activity) != null }
        shownSave(activity)!!.performClick()
        MediaStart.settle { shownSave(activity) == null }
        // Saving writes the new name into the screen's MessageNavDoc and leaves it in the field.
        assertEquals("Team Blue", (screen.navDoc as MessageNavDoc).chatName)
        assertEquals("Team Blue", name.editText.text.toString())
        assertTrue(shownSave(activity) == null)
    }

    @Test
    fun aNameTypedIntoAnUnnamedChatAndDeletedAgainOffersNoSave() {
        val activity = MediaStart.start()
        // No chat_name is given, so the name field starts empty.
        openDetails(activity, emptyMap())
        val screen = MediaStart.shown(activity) as ConversationDetailsNavFragment
        val name = screen.requireView().findViewById<com.prirero.android.ui.views.PrireRoEditText>(R.id.rename)
        assertEquals(null, shownSave(activity))

        name.editText.setText("T")
        MediaStart.settle { shownSave(activity) != null }
        // Clearing the field brings it back to the original empty name, so the save icon goes away
        // again.
        name.editText.setText("")
        MediaStart.settle { shownSave(activity) == null }
        assertEquals(null, shownSave(activity))
    }
}
