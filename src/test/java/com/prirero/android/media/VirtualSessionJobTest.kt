/*
 * Opens a live-stream session from a web page and checks what its screen sends to the node.
 * openSessionController starts the app, runs opennav for a webview_nav doc with live_stream_id
 * live1, builds VirtualSessionActivity from the started intent, and waits until a PollDialog is
 * shown; openSession returns just the activity. Tests reach the fragment through screen and check
 * their effects in server.stored under the demo event's keys. allViews flattens a view tree so
 * nested widgets such as poll answers and the clap button can be picked by type.
 */
package com.prirero.android.media

import android.view.View
import android.widget.EditText
import app.ClapView
import app.PollAnswerView
import app.VirtualSessionActivity
import com.google.android.exoplayer2.ui.PlayerView
import com.prirero.android.ui.ixlalia.VirtualSessionFragment
import com.roche.mytrialconnect.R
import common.controllerFor
import o.PollDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A web page with a live stream opens the session screen: its stream plays, a question, a poll vote and claps reach the node. */
@RunWith(RobolectricTestRunner::class)
class VirtualSessionJobTest {
    /**
     * A getter, so each read goes to MediaStart.server rather than to a value captured when the
     * test was built.
     */
    private val server get() = MediaStart.server

    @Test
    fun aWebPagesLiveStreamOpensTheSessionWhereAQuestionAVoteAndClapsAreSent() {
        val activity = openSession()
        // The player is expected to be given the node's m3u8 playlist for live1.
        assertEquals("${server.nodeUrl()}/streams/live1.m3u8", controllerFor(activity).currentUrl)
        val view = screen(activity).requireView()

        view.findViewById<EditText>(R.id.text_input).setText("Is there a break?")
        view.findViewById<View>(R.id.button_send_question).performClick()
        // The question is stored only once its request reaches the node, so the test polls before
        // it asserts.
        MediaStart.settle { server.stored("demo", "questions:live1").any { it["question"] == "Is there a break?" } }
        assertTrue(server.stored("demo", "questions:live1").any { it["question"] == "Is there a break?" })

        // ShadowDialog keeps every dialog shown during the test, so last() picks the newest poll.
        val poll = ShadowDialog.getShownDialogs().filterIsInstance<PollDialog>().last()
        assertTrue(poll.isShowing)
        val answers = poll.findViewById<View>(android.R.id.content)!!.let { allViews(it) }.filterIsInstance<PollAnswerView>()
        answers.first().performClick()
        MediaStart.settle { server.stored("demo", "poll:live1:poll1").isNotEmpty() }
        // The first answer view is expected to carry answerId yes.
        assertEquals("yes", server.stored("demo", "poll:live1:poll1").last()["answerId"])

        // Counting the reactions first lets the wait below look for a new entry rather than any
        // entry.
        val claps = server.stored("demo", "reactions:live1").size
        val clapView = view.findViewById<ClapView>(R.id.clapping_view)
        allViews(clapView).first { it is com.google.android.material.button.MaterialButton }.performClick()
        // This wait gets a larger budget of 150 rounds.
        MediaStart.settle(rounds = 150) { server.stored("demo", "reactions:live1").size > claps }
        // A single tap must be reported as one clap in the newest reaction entry.
        assertEquals(1, (server.stored("demo", "reactions:live1").last()["claps"] as Number).toInt())
    }

    @Test
    fun aBlankQuestionIsNotSent() {
        val view = screen(openSession()).requireView()
        val asked = server.stored("demo", "questions:live1").size
        view.findViewById<EditText>(R.id.text_input).setText("   ")
        view.findViewById<View>(R.id.button_send_question).performClick()
        // settle { false } never stops early, so every round runs and any pending send has time to
        // reach the node before the count.
        MediaStart.settle { false }
        assertEquals(asked, server.stored("demo", "questions:live1").size)
        // The input is cleared even though nothing was sent.
        assertEquals("", view.findViewById<EditText>(R.id.text_input).text.toString())
    }

    @Test
    fun backFromTheBackgroundATapOnThePlayerStillTogglesTheToolbar() {
        val session = openSessionController()
        session.pause().stop()
        session.restart().resume()
        MediaStart.settle { false }
        val view = screen(session.get()).requireView()
        val player = allViews(view.findViewById(R.id.live_player_view)).filterIsInstance<PlayerView>().single()
        val toolbar = view.findViewById<View>(R.id.toolbar)
        // Two taps, so the toolbar is checked both when the player's controller shows and when it
        // hides.
        repeat(2) {
            player.performClick()
            MediaStart.settle { false }
            // The expected visibility is read from the player after each tap, so the check holds
            // whichever state that tap produced.
            assertEquals(if (player.isControllerVisible) View.VISIBLE else View.GONE, toolbar.visibility)
        }
    }

    private fun openSession(): VirtualSessionActivity = openSessionController().get()

    private fun openSessionController(): ActivityController<VirtualSessionActivity> {
        val start = MediaStart.start()
        MediaStart.runFunction(start, "opennav", mapOf("type" to "webview_nav", "title" to "Keynote",
            "url" to "${server.nodeUrl()}/info", "live_stream_id" to "live1"))
        val intent = shadowOf(start).nextStartedActivity
        // Fails here, before building anything, if opennav started some other screen.
        assertEquals(VirtualSessionActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(VirtualSessionActivity::class.java, intent).setup()
        // the running poll comes last, after the session and its questions
        MediaStart.settle { ShadowDialog.getShownDialogs().any { it is PollDialog } }
        return activity
    }

    /**
     * Expects the session fragment to be the nav host's primary navigation fragment; any other
     * fragment throws ClassCastException.
     */
    private fun screen(activity: VirtualSessionActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.virtual_session_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as VirtualSessionFragment

    /**
     * Returns the view itself followed by all its descendants, depth first in child order.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())
}
