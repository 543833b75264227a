/*
 * Shows a camera preview through android.hardware.Camera and decodes barcodes from preview frames
 * with the Play Services vision BarcodeDetector. The preview starts from surfaceChanged once a
 * surface exists and camera permission is held. Starting opens the camera, sets the orientation
 * and preview size, sizes the frame, starts the preview and arms a one-shot preview callback. Each
 * captured frame goes to an IO thread where, after a one-second pause, it is converted to a bitmap
 * and decoded, and the first barcode's raw value goes to the listener. The callback is re-armed
 * when that work ends, as long as previewStarted is still true. releaseCamera clears the camera
 * and previewStarted when the surface goes away or the start fails.
 */
package com.prirero.android.modules.qrscanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.roche.mytrialconnect.R;

import java.util.HashMap;
import java.util.List;

import o.BackgroundTask;
import o.ServiceLocator;
import o.SystemUtils;
import common.DeviceOrientation;
import common.Logger;
import common.PermissionChecker;
import common.PermissionHelper;
import common.RxJavaUtils;
import common.YuvConverter;

public class ScannerCameraFragment extends Fragment {

    /**
     * Pause before each frame is decoded, so scanning runs at about one frame per second plus
     * decode time.
     */
    private static final long SCANNING_TIME_SAMPLE_MILLIS = 1000;

    /**
     * Built in onCreate and released in onDestroy.
     */
    BarcodeDetector barcodeDetector;

    /**
     * Defaults to the first camera.
     */
    private int cameraId = 0;
    private Camera camera;
    /**
     * Read once when the camera opens, then changed and written back by setCameraParameters.
     */
    private Camera.Parameters cameraParameters;
    /**
     * Reused object, filled by Camera.getCameraInfo on each open and read by getRotationAngle.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private SurfaceView cameraSurface;
    private FrameLayout cameraFrame;

    /**
     * Read on the background thread to size the YUV-to-bitmap conversion, so it must match the
     * size the camera actually delivers.
     */
    Camera.Size previewSize;
    /**
     * Set true only after setPreviewDisplay, startPreview and arming the first callback all
     * succeed.
     */
    boolean previewStarted;

    private Display display;
    private View contentView;

    /**
     * May be null; frames decoded while it is unset are dropped.
     */
    ScannerListener listener;

    /**
     * isScanEnabled is asked for every decoded barcode, so scan results can be ignored without
     * stopping the camera.
     */
    public interface ScannerListener {
        void onBarcodeScanned(String rawValue);
        boolean isScanEnabled();
    }

    /**
     * No format restriction is set on the builder. The display is kept for rotation and size
     * lookups, so the fragment must be attached here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeDetector =
                new BarcodeDetector.Builder(requireContext())
                        .build();
        display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Only registers the surface callback; the camera is not touched until the surface reports its
     * size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_scanner_camera, container, false);
        cameraFrame = contentView.findViewById(R.id.cameraSurfaceFrame);
        cameraSurface = contentView.findViewById(R.id.cameraSurfaceView);
        cameraSurface.getHolder().addCallback(cameraCallback);

        return contentView;
    }

    /**
     * If openCamera failed and camera is null, setPreviewDisplay throws inside the try block, so
     * previewStarted stays false and releaseCamera runs.
     */
    private void startCameraPreview() {
        openCamera(cameraId);
        setCameraParameters();

        try {
            camera.setPreviewDisplay(cameraSurface.getHolder());
            camera.startPreview();
            startScanning();
            previewStarted = true;
        } catch (Exception e) {
            previewStarted = false;
            Logger.log("Unable to start camera preview: " + e.getMessage());
            releaseCamera();
        }
    }

    /**
     * Returns early when this camera is already open and previewing, which keeps repeated starts
     * from reopening it.
     */
    private void openCamera(int cameraId) {
        if (camera != null && previewStarted && this.cameraId == cameraId) return;

        this.cameraId = cameraId;
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            cameraParameters = camera.getParameters();
        } catch (RuntimeException re) {
            Logger.log("Error while creating camera: " + re.getMessage());
        }
    }

    /**
     * The computed angle sets both the on-screen preview rotation and the rotation recorded for
     * captured images.
     */
    private void setCameraParameters() {
        if (camera != null && cameraParameters != null) {
            int rotationAngle = getRotationAngle();
            Logger.log("rotation angle: " + rotationAngle);

            camera.setDisplayOrientation(rotationAngle);
            cameraParameters.setRotation(rotationAngle);
            cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            cameraParameters.setPreviewFrameRate(30);
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            Point size = new Point();
            display.getSize(size);

            // At 0 or 180 degrees the display size is used as reported; otherwise width and height
            // are swapped, so the ratio is compared in the camera's orientation.
            boolean displayLandscape = rotationAngle == 0 || rotationAngle == 180 ;
            float displayWidth  = displayLandscape ? size.x : size.y;
            float displayHeight = displayLandscape ? size.y : size.x;
            float displayRatio = displayWidth / displayHeight;

            previewSize = getOptimalPreviewSize(displayRatio);
            cameraParameters.setPreviewSize(previewSize.width,previewSize.height);
            // Example: a portrait 1080x2340 display with a back camera at 90 degrees gives angle
            // 90, so the target ratio is 2340/1080 ≈ 2.17. Between 1920x1080 (1.78) and 1280x960
            // (1.33), 1920x1080 wins, and the frame height becomes 1080 × 1.78 ≈ 1920.
            double ratio = (double) previewSize.width / previewSize.height;

            ViewGroup.LayoutParams layoutParams = cameraSurface.getLayoutParams();
            if (displayLandscape) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = (int) (contentView.getHeight() * ratio);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) (contentView.getWidth() * ratio);
            }
            cameraFrame.setLayoutParams(layoutParams);

            try {
                // setParameters can throw for values the device rejects, such as the frame rate or
                // focus mode. The error is logged and the preview size in use is read back, so the
                // preview still tries to start.
                camera.setParameters(cameraParameters);
            } catch (RuntimeException re) {
                Logger.logException(re, "ScannerCameraFragment CameraParameters issue");
                previewSize = camera.getParameters().getPreviewSize();
            }
        }
    }

    /**
     * An exact ratio match returns at once. Otherwise the size with the smallest ratio difference
     * wins, and the strict < keeps the first of equal candidates. An empty list returns null.
     */
    private Camera.Size getOptimalPreviewSize(float aspectRatio) {
        List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();
        if (sizes == null) {
            // According to docs at least one size must be provided
            throw new RuntimeException("According to docs at least one size must be provided");
        }

        Camera.Size optimalSize = null;
        float minDiff = Float.MAX_VALUE;

        for (Camera.Size size : sizes) {
            if ((float) size.width / size.height == aspectRatio) {
                return size;
            }
            if (Math.abs(aspectRatio - (float) size.width / size.height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(aspectRatio - (float) size.width / size.height);
            }
        }

        return optimalSize;
    }

    /**
     * Nothing happens in surfaceCreated. The preview waits for surfaceChanged, which can fire more
     * than once, and the previewStarted check keeps it from restarting a running preview.
     */
    SurfaceHolder.Callback cameraCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {}

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (holder.getSurface() == null)
                return;
            if (!previewStarted) {
                // On Android M and later without the permission, only the request is made; the
                // grant callback starts the preview itself.
                if (SystemUtils.isAtLeastM()
                        && !PermissionChecker.instance.hasPermission(Manifest.permission.CAMERA)) {
                    requestCameraPermission();
                    return;
                }
                startCameraPreview();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };

    /**
     * The one-shot callback and the preview display are detached before release. The finally block
     * clears camera and previewStarted even if release throws, which stops background completions
     * from re-arming.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setOneShotPreviewCallback(null);
                camera.setPreviewDisplay(null);
                camera.release();
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                camera = null;
                previewStarted = false;
            }
        }
    }

    /**
     * A one-shot callback delivers only the next frame, so each decode has to arm the next one.
     */
    private void startScanning() {
        camera.setOneShotPreviewCallback(previewCallback);
    }

    final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            RxJavaUtils.executeOnIOThread(new BackgroundTask() {

                @Override
                public void doInBackground() {
                    try {
                        Thread.sleep(SCANNING_TIME_SAMPLE_MILLIS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and goes on to decode the frame anyway.
                        Thread.currentThread().interrupt();
                    }

                    // skip the frame while the activity has no window focus
                    if (getActivity() != null && !getActivity().hasWindowFocus()) {
                        return;
                    }

                    // Uses previewSize as set in setCameraParameters, or as read back after
                    // setParameters failed.
                    Bitmap bitmap = YuvConverter.instance.toBitmap(data, previewSize.width, previewSize.height);
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    SparseArray<Barcode> barcodes = barcodeDetector.detect(frame);

                    if (barcodes.size() > 0) {
                        // Only the first detected barcode is reported; any others in the same
                        // frame are ignored.
                        String rawValue = barcodes.valueAt(0).rawValue;
                        if (listener != null && listener.isScanEnabled()) {
                            listener.onBarcodeScanned(rawValue);
                        }
                    }
                    // The bitmap is recycled after detection. The focus check returns earlier,
                    // before any bitmap is made.
                    bitmap.recycle();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    if (previewStarted) {
                        ScannerCameraFragment.this.camera.setOneShotPreviewCallback(previewCallback);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (previewStarted) {
                        ScannerCameraFragment.this.camera.setOneShotPreviewCallback(previewCallback);
                    }
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Locks the current orientation where the device allows it, otherwise forces portrait,
            // and keeps the screen on while scanning.
            getActivity().setRequestedOrientation(DeviceOrientation.instance.isOrientationLockable()
                    ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        // Undoes onResume: orientation is left free again and the keep-screen-on flag is cleared.
        super.onPause();
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Maps the display rotation to degrees and combines it with the sensor orientation.
     */
    private int getRotationAngle() {
        int degrees = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_90:  degrees = 90;  break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int rotationAngle = cameraInfo.orientation + degrees;
            // Example: a front camera at 270 with rotation 0 gives 270, then (360 − 270) % 360 =
            // 90, which compensates for the front camera's mirroring.
            rotationAngle = rotationAngle % 360;
            rotationAngle = (360 - rotationAngle) % 360;
            return rotationAngle;
        } else {
            // Adding 360 keeps the value non-negative before the modulo: a back camera at 0 with
            // display rotation 270 gives 0 − 270 + 360 = 90.
            int rotationAngle = cameraInfo.orientation - degrees + 360;
            return rotationAngle % 360;
        }
    }

    /**
     * A grant starts the preview directly. A decline only shows a translated toast, and nothing is
     * asked again until the surface changes while the preview is stopped.
     */
    private void requestCameraPermission() {
        PermissionHelper.requestPermission(getActivity(), new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                startCameraPreview();
            }

            @Override
            public void onDeclined(HashMap<Boolean, List<String>> settingsAndPermissions) {
                Toast.makeText(getActivity(), ServiceLocator.translator().translate("camera_nav.no_access"), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA);
    }

    public void setListener(ScannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the surface callback so the old view's holder no longer calls into this
        // fragment.
        cameraSurface.getHolder().removeCallback(cameraCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        barcodeDetector.release();
    }
}
