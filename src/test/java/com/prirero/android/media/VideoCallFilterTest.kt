/*
 * Feeds three picture-in-picture requests through VideoCallFilter one at a time and expects only
 * the VideoCall request to reach the wrapped collector.
 */
package com.prirero.android.media

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import o.VideoCallFilter
import org.junit.Assert.assertEquals
import org.junit.Test

class VideoCallFilterTest {
    @Test
    fun onlyVideoCallCloseRequestsPass() = runBlocking {
        val passed = mutableListOf<PictureInPictureActivities>()
        val requests = flowOf(PictureInPictureActivities.VirtualSession, PictureInPictureActivities.VideoCall, PictureInPictureActivities.VirtualSession)
        // A new filter wraps the collector for each element; runBlocking is needed because collect
        // and emit are suspending calls.
        requests.collect { VideoCallFilter { passed.add(it) }.emit(it) }
        assertEquals(listOf(PictureInPictureActivities.VideoCall), passed)
    }
}
