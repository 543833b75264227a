/*
 * Checks that StepManager.getStepCount for the span 0 to 3600, called with no Google account
 * signed in, fails with an exception whose message is GoogleSignInAccount is Null rather than
 * returning a count.
 */
package com.prirero.android.functions

import app.StepManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepCountTest {
    @Test
    fun stepCountWithoutSignedInAccountFailsWithReason() {
        val error = runCatching { runBlocking { StepManager.getStepCount(0, 3600) } }.exceptionOrNull()
        assertEquals("GoogleSignInAccount is Null", error?.message)
    }
}
