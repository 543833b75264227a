/*
 * Opens a conversation_nav NavDoc whose enum data source holds two text messages. It checks that
 * ConversationNavFragment's RecyclerView has both items and lays out their bodies in source order.
 * findList searches the fragment's view depth-first for the first RecyclerView.
 */
package com.prirero.android.media

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A conversation NavDoc opened by the opennav function lists its messages in the chat screen. */
@RunWith(RobolectricTestRunner::class)
class ChatJobTest {
    @Test
    fun conversationNavDocShowsItsMessages() {
        val activity = MediaStart.start()
        // The second message's timestamp is 60,000 ms after the first's, so source order and time
        // order agree.
        val messages = listOf(
            mapOf("_id" to "m1", "sender_pid" to "p2", "type" to "text", "body" to "Hello from Ana", "timestamp" to 1_700_000_000_000L),
            mapOf("_id" to "m2", "sender_pid" to "p1", "type" to "text", "body" to "Hi Ana", "timestamp" to 1_700_000_060_000L))
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "conversation_nav", "chat_name" to "Team",
            "data_source" to mapOf("type" to "enum", "source" to messages)))
        var list: RecyclerView? = null
        // Looks the list up again on every round until its adapter has both items; list stays set
        // for the checks below.
        MediaStart.settle {
            list = (MediaStart.shown(activity) as? ConversationNavFragment)?.view?.let { findList(it) }
            (list?.adapter?.itemCount ?: 0) >= 2
        }
        assertEquals(R.id.fragment_conversation, activity.navController.currentDestination!!.id)
        assertEquals(2, list!!.adapter!!.itemCount)
        // Measuring and then laying out at 1080 × 1920 makes the RecyclerView create its row
        // views, so their children can be read.
        list!!.measure(0, 0); list!!.layout(0, 0, 1080, 1920)
        // Reads the body TextView of each laid-out row.
        val texts = (0 until list!!.childCount).map { list!!.getChildAt(it).findViewById<TextView>(R.id.body).text.toString() }
        assertEquals(listOf("Hello from Ana", "Hi Ana"), texts)
    }

    /**
     * Returns the view itself if it is a RecyclerView, otherwise the first RecyclerView found
     * among its children, depth-first.
     */
    private fun findList(view: android.view.View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
