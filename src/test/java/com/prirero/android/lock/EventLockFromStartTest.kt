package com.prirero.android.lock

import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.roche.mytrialconnect.R
import o.App
import o.LockManager
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A locked event asks for a new code first, then for that code; a wrong one counts down the attempts. */
@RunWith(RobolectricTestRunner::class)
class EventLockFromStartTest {
    @Test
    fun theCodeIsSetThenAskedForAndAWrongOneCountsDown() {
        LockStart.openedEvent()
        val activity = LockStart.start()
        ServiceLocator.eventRepository().activeEvent.eventLockProperties = LockProperties(mapOf("enabled" to true, "lock_type" to "pin",
            "title" to "", "subtitle" to "", "min_length" to 4, "max_failed_attempts" to 3, "expiration_time" to 0, "fingerprint" to false))
        val fm = activity.supportFragmentManager
        val lock = { fm.findFragmentByTag("event_lock_fragment") as DialogFragment? }

        LockManager.showLockIfNeeded(fm)
        settle { lock() is SetLockFragment && lock()!!.view != null }
        lock()!!.requireView().findViewById<EditText>(R.id.password).setText("2468")
        lock()!!.requireView().findViewById<EditText>(R.id.password_confirm).setText("2468")
        lock()!!.requireView().findViewById<android.view.View>(R.id.ok_button).performClick()
        settle { lock() == null }
        assertEquals("2468", LockManager.readPath()!!.lockPassword)

        LockManager.showLockIfNeeded(fm)
        settle { lock() is ShowLockFragment && lock()!!.view != null }
        val view = lock()!!.requireView()
        view.findViewById<EditText>(R.id.password).setText("1111")
        view.findViewById<android.view.View>(R.id.ok_button).performClick()
        assertNotNull(view.findViewById<TextInputLayout>(R.id.passwordTextInputLayout).error)
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(App.context).getInt("eventLeftAttempts", -1))
        view.findViewById<EditText>(R.id.password).setText("2468")
        view.findViewById<android.view.View>(R.id.ok_button).performClick()
        settle { lock() == null }
    }

    @Test
    fun theLastWrongCodeDropsTheStoredCodeAndTheEvent() {
        LockStart.openedEvent()
        val activity = LockStart.start()
        ServiceLocator.eventRepository().activeEvent.eventLockProperties = LockProperties(mapOf("enabled" to true, "lock_type" to "pin",
            "title" to "", "subtitle" to "", "min_length" to 4, "max_failed_attempts" to 1, "expiration_time" to 0, "fingerprint" to false))
        LockManager.savePath(app.LockCredentials("2468"))
        val fm = activity.supportFragmentManager
        LockManager.showLockIfNeeded(fm)
        settle { (fm.findFragmentByTag("event_lock_fragment") as DialogFragment?)?.view != null }
        val view = fm.findFragmentByTag("event_lock_fragment")!!.requireView()
        view.findViewById<EditText>(R.id.password).setText("1111")
        view.findViewById<android.view.View>(R.id.ok_button).performClick()
        settle { LockManager.readPath() == null && ServiceLocator.eventRepository().database.eventDao().fetchAllEvents().isEmpty() }
    }
}
