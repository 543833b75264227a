package com.prirero.android.screens

import com.prirero.android.StoredEvent
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.BlocksNavFragment
import com.prirero.android.models.block.TextBlockCreator
import com.prirero.android.models.block.common.SeparatorBlockCreator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Block page and block list NavDocs opened by "opennav": blocks read by their type into their infos and
 * drawn by their creators.
 */
@RunWith(RobolectricTestRunner::class)
class BlockPageTest {
    /**
     * JUnit builds a new instance per test, so each test starts the app again with its stored
     * events and accounts cleared.
     */
    private val activity = ScreensApp.start()

    /**
     * Returns once the shown fragment is a block page with at least one creator. settle gives up
     * silently after its rounds, so the cast below throws in that case.
     */
    private fun open(navDoc: String): BlocksNavFragment {
        ScreensApp.openNav(activity, navDoc)
        ScreensApp.settle { (ScreensApp.shown(activity) as? BlocksNavFragment)?.blockCreators?.isNotEmpty() == true }
        return ScreensApp.shown(activity) as BlocksNavFragment
    }

    @Test
    fun embeddedBlocksAreDrawnByTheCreatorsOfTheirTypes() {
        val page = open("""{"_id":"home","type":"blocks_nav","title":"Home","data_source":{"type":"enum","source":[
            {"_id":"w","type":"block_text","embedded_block_data":{"content":{"title_text":"Welcome","body_text":"Two days of talks"}}},
            {"_id":"s","type":"block_separator","embedded_block_data":{"content":{}}},
            {"_id":"n","type":"block_of_a_later_app","embedded_block_data":{"content":{"title_text":"Read as text"}}}]}}""")
        // open returns after the first creator, so this waits for all three before the classes are
        // compared.
        ScreensApp.settle { page.blockCreators.size == 3 }
        // The order follows the source, and the type the app does not know is drawn by the text
        // creator, since its content has title_text.
        assertEquals(listOf(TextBlockCreator::class, SeparatorBlockCreator::class, TextBlockCreator::class), page.blockCreators.map { it::class })
        assertTrue(ScreensApp.texts(page.view).containsAll(listOf("Welcome", "Two days of talks", "Read as text")))
    }

    @Test
    fun blocksServedByTheEventNodeAreDrawn() {
        StoredEvent.activate()
        val block = """{"type":"block_text","embedded_block_data":{"content":{"title_text":"Doors open at 8"}}}"""
        // The call is synchronous, so the block is on the server before the page opens; the
        // response is closed unread.
        OkHttpClient().newCall(Request.Builder().url(ScreensApp.server.nodeUrl() + "/api/v1/eid/demo/appscripts/pages/news/add")
            .post(block.toRequestBody("application/json".toMediaType())).build()).execute().close()
        val page = open("""{"_id":"news","type":"blocks_nav","title":"News",
            "data_source":{"type":"event","method":"GET","source_url":"/pages/news"}}""")
        assertTrue("Doors open at 8" in ScreensApp.texts(page.view))
    }

    @Test
    fun aLiveInsertNotificationAddsItsBlocksToTheBlockList() {
        // The source has no entries, so the list starts empty and the count of 1 below is the
        // inserted block alone.
        ScreensApp.openNav(activity, """{"_id":"wall","type":"blocks_list_nav","title":"Wall","data_source":{"type":"enum","params":{}}}""")
        ScreensApp.settle { (ScreensApp.shown(activity) as? BlocksListNavFragment)?.view != null }
        val list = ScreensApp.shown(activity)!!.requireView().findViewById<RecyclerView>(com.roche.mytrialconnect.R.id.rvBlocks)
        // The notification's target "wall" is the open list's _id.
        ScreensApp.run(activity, """prirero://postnotification?{"name":"blocks:insert","data":{"target":"wall",
            "blocks":[{"_id":"b1","type":"block_text","embedded_block_data":{"content":{"title_text":"Session moved to Hall B"}}}]}}""")
        ScreensApp.settle { "Session moved to Hall B" in ScreensApp.texts(list) }
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue("Session moved to Hall B" in ScreensApp.texts(list))
    }

    @Test
    fun aLiveInsertNotificationOfOneBlockAddsItToTheBlockList() {
        ScreensApp.openNav(activity, """{"_id":"wall","type":"blocks_list_nav","title":"Wall","data_source":{"type":"enum","params":{}}}""")
        ScreensApp.settle { (ScreensApp.shown(activity) as? BlocksListNavFragment)?.view != null }
        val list = ScreensApp.shown(activity)!!.requireView().findViewById<RecyclerView>(com.roche.mytrialconnect.R.id.rvBlocks)
        // Same as above, but the payload carries one object under "block" rather than an array
        // under "blocks".
        ScreensApp.run(activity, """prirero://postnotification?{"name":"blocks:insert","data":{"target":"wall",
            "block":{"_id":"b1","type":"block_text","embedded_block_data":{"content":{"title_text":"Coffee in the foyer"}}}}}""")
        ScreensApp.settle { "Coffee in the foyer" in ScreensApp.texts(list) }
        assertEquals(1, list.adapter!!.itemCount)
    }
}
