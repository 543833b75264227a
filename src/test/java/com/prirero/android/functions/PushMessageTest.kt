package com.prirero.android.functions

import o.PushMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    @Test
    fun plainPushFallsBackForTitleTextAndUrls() {
        val message = PushMessage(mapOf("eid" to "e1", "subtitle" to "", "body" to "Hi", "urls" to "prirero://vibrate", "timestamp" to "12"))
        assertEquals("Example Events", message.title)
        assertEquals("Hi", message.text)
        assertArrayEquals(arrayOf("prirero://vibrate"), message.urls)
        assertEquals(12, message.timestamp)
        assertEquals("", message.pid)
    }
}
