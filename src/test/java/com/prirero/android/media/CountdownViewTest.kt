package com.prirero.android.media

import android.view.View
import com.prirero.android.ui.ixlalia.model.VirtualSession
import core.CountdownView
import o.App
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountdownViewTest {
    private fun tr(key: String) = ServiceLocator.translator().translate(key)

    @Test
    fun countsDownToTheStartThenTellsEndedOrReplay() {
        val view = CountdownView(App.context)
        val now = System.currentTimeMillis() / 1000
        view.setSession(VirtualSession("s", now + 3 * 86400, false, false))
        assertEquals(View.VISIBLE, view.statusView.visibility)
        assertEquals(tr("live-stream.countdown.intro_message"), view.introView.text.toString())
        view.setSession(VirtualSession("s", now - 60, true, false))
        assertEquals(View.GONE, view.statusView.visibility)
        assertEquals(tr("live-stream.countdown.countdown_ended"), view.introView.text.toString())
        view.setSession(VirtualSession("s", now - 60, false, true))
        assertEquals(tr("live-stream.countdown.replay_pending_message"), view.introView.text.toString())
    }
}
