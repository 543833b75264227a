/*
 * Adapts a platform CameraCaptureSession to the CaptureSessionAccess.Impl interface. create pairs
 * the session with a Handler, and each capture call wraps the caller's executor and callback in an
 * ExecutorCaptureCallback. It then submits the request to the platform session with that Handler.
 */
package app;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

class CameraCaptureSessionCompat implements CaptureSessionAccess.Impl {
    final CameraCaptureSession captureSession;
    /**
     * Typed as Object but cast to HandlerHolder in every capture call, so it must be a
     * HandlerHolder, as create supplies.
     */
    final Object handlerHolder;

    static class HandlerHolder {
        final Handler handler;

        HandlerHolder(Handler handler) {
            this.handler = handler;
        }
    }

    @Override
    public CameraCaptureSession unwrap() {
        return this.captureSession;
    }

    CameraCaptureSessionCompat(CameraCaptureSession captureSession, Object handlerHolder) {
        // Fails fast with NullPointerException when no session is given.
        Objects.requireNonNull(captureSession);
        this.captureSession = (CameraCaptureSession) captureSession;
        this.handlerHolder = handlerHolder;
    }

    static CaptureSessionAccess.Impl create(CameraCaptureSession captureSession, Handler handler) {
        // The only shown way to build an instance; it guarantees the holder type that the capture
        // methods cast to.
        return new CameraCaptureSessionCompat(captureSession, new HandlerHolder(handler));
    }

    @Override
    public int captureBurst(List<CaptureRequest> list, Executor executor, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException {
        // The platform API takes a Handler, so the executor is carried inside the wrapped callback
        // while the stored Handler is passed separately; the return value is the platform's
        // sequence id.
        return this.captureSession.captureBurst(list, new CaptureSessionAccess.ExecutorCaptureCallback(executor, captureCallback), ((HandlerHolder) this.handlerHolder).handler);
    }

    @Override
    public int setRepeatingRequest(CaptureRequest captureRequest, Executor executor, CameraCaptureSession.CaptureCallback captureCallback) throws CameraAccessException {
        // Same wrapping as captureBurst, applied to one repeating request; the platform exception
        // propagates unchanged.
        return this.captureSession.setRepeatingRequest(captureRequest, new CaptureSessionAccess.ExecutorCaptureCallback(executor, captureCallback), ((HandlerHolder) this.handlerHolder).handler);
    }
}
