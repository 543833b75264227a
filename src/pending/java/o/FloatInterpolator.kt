/*
 * Declares a Float animation spec with evaluate, time-for-value, slope and solve operations. It
 * also nests a task that, under the session's lock, calls one session method only when the session
 * state is OPENED.
 */
package o

import androidx.camera.camera2.internal.CaptureSession
import androidx.compose.animation.core.AnimationSpec

interface FloatInterpolator : AnimationSpec<Float> {
    fun evaluate(time: Long, start: Float, end: Float, duration: Float): Float
    fun timeFor(value: Float, start: Float, end: Float): Long
    fun slopeAt(time: Long, start: Float, end: Float, duration: Float): Float
    fun solve(value: Float, start: Float, end: Float): Float

    /**
     * The no-arg constructor leaves session unset, so run throws
     * UninitializedPropertyAccessException unless session is assigned first.
     */
    class SessionCloser() : SessionTasks.Task {
        lateinit var session: CaptureSession

        constructor(session: CaptureSession) : this() {
            this.session = session
        }

        override fun run() {
            // The state check and the call share one synchronized block, so code locking the same
            // object cannot change state between them.
            synchronized(session.RemoteActionCompatParcelizer) {
                if (session.read == CaptureSession.State.OPENED) {
                    session.`MediaBrowserCompat$ItemReceiver`()
                }
            }
        }
    }
}
