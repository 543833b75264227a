/*
 * Opens blocks_nav NavDocs through ScreensApp.openNav, with feed blocks in an enum data source,
 * and checks how BlocksNavFragment shows them. In one test, a topic block and a comment block must
 * get TopicBlockCreator and CommentBlockCreator in that order, and their title_text, time and
 * description must appear as texts. In the other, a reply block's load_previous button is clicked
 * while a recording handler collects uncaught exceptions, and the list must stay empty with the
 * reply still shown.
 */
package com.prirero.android.media

import android.widget.TextView
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.modules.feed.CommentBlockCreator
import com.prirero.android.modules.feed.TopicBlockCreator
import com.prirero.android.screens.ScreensApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A feed page: a topic post and a comment read from a block page's NavDoc and drawn by the feed's creators. */
@RunWith(RobolectricTestRunner::class)
class FeedJobTest {
    @Test
    fun aTopicPostAndACommentAreDrawnWithTheirAuthorTimeAndText() {
        val activity = ScreensApp.start()
        ScreensApp.openNav(activity, """{"_id":"feed","type":"blocks_nav","title":"Feed","data_source":{"type":"enum","source":[
            {"_id":"t1","type":"block_feed_topic","embedded_block_data":{"content":{"title_text":"Ada Keller",
             "time":"09:00","description":"Doors open at 8"},"actions":{}}},
            {"_id":"c1","type":"block_feed_comment","embedded_block_data":{"content":{"title_text":"Ben Ortiz",
             "time":"09:05","description":"See you there"},"actions":{}}}]}}""")
        // Waits until the page has one creator per block.
        ScreensApp.settle { (ScreensApp.shown(activity) as? BlocksNavFragment)?.blockCreators?.size == 2 }
        val page = ScreensApp.shown(activity) as BlocksNavFragment
        // The creators follow the order of the blocks in the source.
        assertEquals(listOf(TopicBlockCreator::class, CommentBlockCreator::class), page.blockCreators.map { it::class })
        val texts = ScreensApp.texts(page.view)
        // The full list of texts is used as the failure message, so a missing text can be seen at
        // a glance.
        assertTrue(texts.toString(), texts.containsAll(listOf("Ada Keller", "09:00", "Doors open at 8", "Ben Ortiz", "09:05", "See you there")))
    }

    @Test
    fun aFailedLoadOfEarlierRepliesCrashesNothing() {
        val activity = ScreensApp.start()
        ScreensApp.openNav(activity, """{"_id":"replies","type":"blocks_nav","title":"Replies","data_source":{"type":"enum","source":[
            {"_id":"r1","type":"block_feed_reply","embedded_block_data":{"content":{"title_text":"Ada Keller","time":"09:00",
             "message":"Doors open at 8","previous_page":"2"},"actions":{"load_previous":{"path":"replies","label":"Earlier replies"}}}}]}}""")
        // The button is found by its LoadMoreInnerBlocks tag; its text comes from the label of
        // load_previous.
        val button = { (ScreensApp.shown(activity) as? BlocksNavFragment)?.view?.findViewWithTag<TextView>("LoadMoreInnerBlocks") }
        ScreensApp.settle { button()?.text == "Earlier replies" }
        // no event is stored, so the page's script fails: nothing reaches the main thread uncaught
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Replaces the default handler with one that records each uncaught throwable.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            button()!!.performClick()
            // Waits on crashes; the finally block restores the previous handler whatever settle
            // does.
            ScreensApp.settle { crashes.isNotEmpty() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // An empty list means no exception reached the default handler.
        assertEquals(emptyList<Throwable>(), crashes)
        // The reply's message is still shown after the failed load.
        assertTrue(ScreensApp.texts(ScreensApp.shown(activity)!!.view).contains("Doors open at 8"))
    }
}
