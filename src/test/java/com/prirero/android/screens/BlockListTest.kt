/*
 * Starts the agenda app, opens the NavDoc with id "wall", and waits until its block list shows the
 * second block's text. Then the shown fragment must be the block list, and its adapter must hold
 * exactly the two expected blocks.
 */
package com.prirero.android.screens

import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.agenda.AgendaApp
import com.prirero.android.fragments.BlocksListNavFragment
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The event's block-list NavDoc opens the block list, which shows the blocks of its ("enum") source. */
@RunWith(RobolectricTestRunner::class)
class BlockListTest {
    @Test
    fun blockListShowsItsBlocks() {
        val activity = AgendaApp.start()
        AgendaApp.openNav("wall")
        // A lambda, so each call looks the list up again in whichever fragment is shown at that
        // moment.
        val list = { AgendaApp.shown(activity)?.view?.findViewById<RecyclerView>(R.id.rvBlocks) }
        AgendaApp.settle(8000) { "Lunch in Hall B" in AgendaApp.texts(list()) }

        assertTrue(AgendaApp.shown(activity) is BlocksListNavFragment)
        assertEquals(2, list()!!.adapter!!.itemCount)
        assertTrue(AgendaApp.texts(list()).containsAll(listOf("Doors open at 8", "Lunch in Hall B")))
    }
}
