/*
 * Opens a note through the opennav function and checks the note screen. The note_nav doc's enum
 * data source supplies a content map. The test waits until MediaStart.shown is a NoteNavUi with a
 * view and at least one child. It then expects the fragment_note destination, whose first child is
 * an EditText holding the content.
 */
package com.prirero.android.notes

import android.widget.EditText
import com.prirero.android.media.MediaStart
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A note_nav NavDoc opened by the opennav function shows the note screen with the note's text. */
@RunWith(RobolectricTestRunner::class)
class NoteJobTest {
    @Test
    fun noteNavDocOpensTheNoteWithItsText() {
        val activity = MediaStart.start()
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "note_nav", "title" to "Note", "doc_id" to "n1",
            "data_source" to mapOf("type" to "enum", "source" to mapOf("content" to "Ask about the dosage"))))
        MediaStart.settle { ((MediaStart.shown(activity) as? NoteNavUi)?.takeIf { it.view != null }?.childCount ?: 0) > 0 }
        assertEquals(R.id.fragment_note, activity.navController.currentDestination!!.id)
        val note = MediaStart.shown(activity) as NoteNavUi
        assertEquals("Ask about the dosage", (note.getChildAt(0) as EditText).text.toString())
    }
}
