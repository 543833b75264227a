/*
 * Switches a capture options control between active and inactive, and does nothing when the state
 * is unchanged. Activating posts a session update on the camera control's executor if one was
 * pending. Deactivating resets the options builder under the control's lock and fails any
 * outstanding completer with an operation-cancelled exception.
 */
package app

import androidx.camera.core.CameraControl

class SetActiveRunnable(@JvmField val control: CaptureOptionsControl, @JvmField val active: Boolean) : Runnable {

    override fun run() {
        val control = this.control
        val active = this.active
        if (control.isActive != active) {
            control.isActive = active
            if (active) {
                // Apply the update that was deferred while the control was inactive.
                if (control.hasPendingUpdate) {
                    val cameraControl = control.cameraControl
                    cameraControl.executor.execute(SessionUpdateRunnable(cameraControl))
                    control.hasPendingUpdate = false
                    return
                }
            } else {
                synchronized(control.lock) {
                    control.optionsBuilder = CaptureOptions.Builder()
                }
                val completer = control.completer
                if (completer != null) {
                    completer.setException(CameraControl.OperationCanceledException("The camera control has became inactive."))
                    // Cleared so that the same completer is failed only once.
                    control.completer = null
                }
            }
        }
    }
}
