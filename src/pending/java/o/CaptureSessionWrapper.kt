/*
 * Opens a camera capture session as an asynchronous transform: `apply` takes a list of surfaces
 * and returns the future from `openCaptureSession`. The session, config and device come from the
 * three-argument constructor or must be assigned before `apply` runs. The companion helper waits
 * for the next frame time, and routes that wait through an `InfiniteOperationPolicy` when the
 * coroutine context holds one.
 */
package o

import android.hardware.camera2.CameraDevice
import android.view.Surface
import androidx.camera.camera2.internal.CaptureSession
import androidx.camera.core.impl.SessionConfig
import kotlin.coroutines.coroutineContext

/** Opens a [CaptureSession] for the surfaces it is applied to. */
class CaptureSessionWrapper : AsyncTransform {
    /**
     * These are lateinit, so calling `apply` after the empty constructor without setting all three
     * throws `UninitializedPropertyAccessException`.
     */
    lateinit var captureSession: CaptureSession
    lateinit var sessionConfig: SessionConfig
    lateinit var cameraDevice: CameraDevice

    constructor()

    constructor(
        captureSession: CaptureSession,
        sessionConfig: SessionConfig,
        cameraDevice: CameraDevice,
    ) {
        this.captureSession = captureSession
        this.sessionConfig = sessionConfig
        this.cameraDevice = cameraDevice
    }

    /**
     * Input that is not a `List` fails the cast with `ClassCastException`. The element type is not
     * checked here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): FutureResult =
        captureSession.openCaptureSession(input as List<Surface>, sessionConfig, cameraDevice)

    companion object {
        /**
         * Waits for a frame; if the context holds an [InfiniteOperationPolicy], the wait runs through it.
         */
        @JvmStatic
        suspend fun <R> withInfiniteFrameNanos(onFrame: (Long) -> R): R {
            val policy = coroutineContext[InfiniteOperationPolicy.Key]
            if (policy == null) {
                return FrameClocks.frameClock(coroutineContext).awaitFrameNanos(onFrame)
            }
            return policy.runInfiniteOperation {
                FrameClocks.frameClock(coroutineContext).awaitFrameNanos(onFrame)
            }
        }
    }
}
