package com.prirero.android.lock

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockProperties
import o.EditLockCodePresenter
import o.EventLockContract
import o.EventLockStore
import o.EventSession
import o.SetLockPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An event's lock code is set and changed only when it passes the event's rules. */
@RunWith(RobolectricTestRunner::class)
class EventLockCodeTest {
    private val errors = mutableListOf<LockFieldType>()

    @Before
    fun lockedEvent() {
        EventSession.current().activeEvent = PrireRoEvent("e1", "p1", listOf("en")).apply {
            eventLockProperties = LockProperties(mapOf("enabled" to true, "lock_type" to "pin", "title" to "", "subtitle" to "",
                "min_length" to 4, "max_failed_attempts" to 3, "expiration_time" to 0, "fingerprint" to false))
        }
    }

    @Test
    fun codeIsSetOnlyWhenLongEnoughAndConfirmed() {
        var hidden = false
        val presenter = SetLockPresenter(object : EventLockContract.LockView {
            override fun clearErrors() = errors.clear()
            override fun showError(type: LockFieldType?, message: String?) { errors += type!! }
            override fun showToastMessage(message: String?) {}
            override fun hideView() { hidden = true }
        })

        presenter.savePassword("123", "124")
        assertEquals(listOf(LockFieldType.CONFIRM_PASSWORD, LockFieldType.PASSWORD), errors)
        assertEquals(null, EventLockStore.load())

        presenter.savePassword("1234", "1234")
        assertTrue(hidden && errors.isEmpty())
        assertEquals("1234", EventLockStore.load()!!.lockPassword)
    }

    @Test
    fun codeChangesOnlyWithTheOldCode() {
        EventLockStore.save(app.LockCredentials("1234"))
        var saved = false
        val presenter = EditLockCodePresenter(EventLockStore, object : EventLockContract.View {
            override fun onVerifierEnabled() {}
            override fun showPinMode() {}
            override fun clearErrors() = errors.clear()
            override fun showFieldError(type: LockFieldType, message: String) { errors += type }
            override fun onCodeSaved() { saved = true }
            override fun showMessage(message: String) {}
        })

        presenter.changePassword("9999", "5678", "5678")
        assertEquals(listOf(LockFieldType.OLD_PASSWORD), errors)

        presenter.changePassword("1234", "5678", "5678")
        assertTrue(saved && errors.isEmpty())
        assertEquals("5678", EventLockStore.load()!!.lockPassword)
    }
}
