package com.prirero.android.media

import android.view.View
import android.widget.TextView
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Edit a meeting: a newmeeting_nav NavDoc holding a meeting opens the meeting form, filled with it by its presenter. */
@RunWith(RobolectricTestRunner::class)
class MeetingJobTest {
    @Test
    fun meetingNavDocOpensTheFormWithTheMeeting() {
        val activity = MediaStart.start()
        // participants searched as typed: without search on demand the form's persons come from
        // MeetingRepository.getPersons, which has no source in the tree
        MediaStart.runFunction(activity, "opennav", mapOf("type" to "newmeeting_nav", "title" to "Meeting", "search_on_demand" to true,
            "meeting" to mapOf("_id" to "m1", "title" to "Weekly sync", "location" to "Room 4", "duration" to 30, "notes" to "Agenda first"),
            "durations" to mapOf("templates" to mapOf("title" to "{{title}}"), "data_source" to mapOf("type" to "enum",
                "source" to listOf(mapOf("duration" to 15, "title" to "15 min"), mapOf("duration" to 30, "title" to "30 min"))))))
        MediaStart.settle { (MediaStart.shown(activity) as? NewMeetingNavUi)?.view != null }
        assertEquals(R.id.fragment_new_meeting, activity.navController.currentDestination!!.id)
        val view = MediaStart.shown(activity)!!.requireView()
        // an existing meeting is edited: delete offered, create hidden
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.deleteButton).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.createButton).visibility)
        assertEquals("Weekly sync", view.findViewById<TextView>(R.id.titleTextInputEdit).text.toString())
        assertEquals("Room 4", view.findViewById<TextView>(R.id.locationTextInputEdit).text.toString())
        assertEquals("Agenda first", view.findViewById<TextView>(R.id.notesTextInputEdit).text.toString())
        assertEquals("30 min", view.findViewById<TextView>(R.id.durationTextInputEdit).text.toString())
    }
}
