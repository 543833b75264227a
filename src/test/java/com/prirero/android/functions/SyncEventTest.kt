/*
 * Checks that an ErrorSync built from a code and a message reports type ERROR and works as a
 * one-shot event: getContentIfNotHandled hands back the event itself the first time and null after
 * that, while peekContent keeps returning it.
 */
package com.prirero.android.functions

import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.SyncEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class SyncEventTest {
    @Test
    fun syncErrorIsDeliveredOnceButCanStillBePeeked() {
        val error = ErrorSync(404, "No event")
        assertEquals(SyncEventType.ERROR, error.type)
        assertSame(error, error.getContentIfNotHandled())
        assertNull(error.getContentIfNotHandled())
        assertSame(error, error.peekContent())
    }
}
