package common

import core.VideoCallCoordinator

/** The app's video call coordinator (one per app). */
object VideoCallCoordinatorFactory {
    fun create(): VideoCallCoordinator = o.ServiceLocator.videoCallCoordinator()
}
