/*
 * Passes only PictureInPictureActivities.VideoCall values on to the downstream collector,
 * suspending while it handles them, and drops every other value.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.FlowCollector as StreamCollector

class VideoCallFilter(private val downstream: StreamCollector<PictureInPictureActivities>) :
    StreamCollector<PictureInPictureActivities> {
    override suspend fun emit(value: PictureInPictureActivities) {
        if (PictureInPictureActivities.VideoCall == value) {
            downstream.emit(value)
        }
    }
}
