package o

import androidx.lifecycle.Observer
import core.VideoCallCoordinator

/** Leaves the call screen when the current call ends, unless the screen is already leaving. */
class VideoCallObserver(private val activity: VideoCallActivity) : Observer<VideoCallCoordinator.CallEvent> {
    override fun onChanged(value: VideoCallCoordinator.CallEvent) {
        if (value == VideoCallCoordinator.CallEvent.Ended && KtxUtils.stateOf(activity).enabled) {
            activity.leaveCall()
        }
    }
}
