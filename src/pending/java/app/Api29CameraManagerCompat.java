/*
 * Camera-manager implementation for API 29 and above that calls the platform camera manager
 * directly. It reaches it through the cameraManager field inherited from the API 28 class.
 */
package app;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

class Api29CameraManagerCompat extends Api28CameraManagerCompat {
    Api29CameraManagerCompat(Context context) {
        super(context);
    }

    @Override
    public void openCamera(String cameraId, Executor executor, CameraDevice.StateCallback stateCallback) throws CameraAccessExceptionCompat {
        try {
            this.cameraManager.openCamera(cameraId, executor, stateCallback);
        } catch (CameraAccessException e) {
            // Converts the platform CameraAccessException to the compat exception type, so callers
            // catch a single type on every API level.
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessExceptionCompat {
        try {
            return this.cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
