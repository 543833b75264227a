/*
 * Fills a session config builder from a use case's settings in two passes. First, if the settings
 * carry a default session config, its template type, device and session state callbacks, capture
 * callbacks and implementation options are copied in. Then the Camera2 view of the same settings
 * overrides the template type and adds state, capture and camera event callbacks plus capture
 * request options, each option falling back to a default when unset. A single shared INSTANCE is
 * used.
 */
package o;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;

import java.util.Iterator;
import java.util.List;

final class SessionOptionUnpacker implements SessionConfig.RemoteActionCompatParcelizer {
    static final SessionOptionUnpacker INSTANCE = new SessionOptionUnpacker();

    @Override // androidx.camera.core.impl.SessionConfig.RemoteActionCompatParcelizer
    public final void write(UseCaseSettings<?> settings, SessionConfig.AudioAttributesCompatParcelizer builder) {
        // Passing null means a missing default gives null, which the branch below handles.
        SessionConfig defaultSessionConfig = settings.getDefaultSessionConfig((SessionConfig) null);
        Config implementationOptions = ImmutableOptions.empty();
        // The template starts from SessionConfig.AudioAttributesCompatParcelizer() and is replaced
        // by the default config's template when one exists.
        int templateType = SessionConfig.AudioAttributesCompatParcelizer().RemoteActionCompatParcelizer.MediaBrowserCompat$ItemReceiver;
        if (defaultSessionConfig != null) {
            templateType = defaultSessionConfig.RemoteActionCompatParcelizer.MediaBrowserCompat$ItemReceiver;
            Iterator<CameraDevice.StateCallback> it = defaultSessionConfig.AudioAttributesCompatParcelizer.iterator();
            while (it.hasNext()) {
                builder.AudioAttributesCompatParcelizer(it.next());
            }
            for (CameraCaptureSession.StateCallback stateCallback : defaultSessionConfig.read) {
                builder.IconCompatParcelizer(stateCallback);
            }
            List<CaptureEventCallback> list = defaultSessionConfig.RemoteActionCompatParcelizer.IconCompatParcelizer;
            builder.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer(list);
            implementationOptions = defaultSessionConfig.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer;
        }
        // Without a default config, this is built from empty options.
        builder.AudioAttributesCompatParcelizer.read = MutableOptions.copyOf(implementationOptions);
        CaptureRequestConfig camera2Config = new Camera2UseCaseConfig(settings);
        // With no template option set and a default template of 1, intValue is 1; a template
        // option that is set wins.
        int intValue = camera2Config.config.read(Camera2UseCaseConfig.TEMPLATE_TYPE_OPTION, Integer.valueOf(templateType)).intValue();
        builder.AudioAttributesCompatParcelizer.IconCompatParcelizer = intValue;
        builder.AudioAttributesCompatParcelizer(camera2Config.config.read(Camera2UseCaseConfig.DEVICE_STATE_CALLBACK_OPTION, new DeviceStateListeners.Default()));
        builder.IconCompatParcelizer(camera2Config.config.read(Camera2UseCaseConfig.SESSION_STATE_CALLBACK_OPTION, new SessionStateListeners.Default()));
        CameraCaptureSession.CaptureCallback captureCallback = camera2Config.config.read(Camera2UseCaseConfig.SESSION_CAPTURE_CALLBACK_OPTION, new CaptureListeners.Default());
        // The same bridge goes to both the capture-config builder and builder.read.
        CaptureCallbackBridge callbackBridge = new CaptureCallbackBridge(captureCallback);
        builder.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer(callbackBridge);
        builder.read.add(callbackBridge);
        MutableOptions cameraEventOptions = MutableOptions.create();
        // Camera event callbacks go into a fresh options set, defaulting to
        // CameraEventHandlers.createDefault().
        cameraEventOptions.insertOption(Camera2UseCaseConfig.CAMERA_EVENT_CALLBACK_OPTION, (CameraEventHandlers) camera2Config.config.read(Camera2UseCaseConfig.CAMERA_EVENT_CALLBACK_OPTION, CameraEventHandlers.createDefault()));
        builder.AudioAttributesCompatParcelizer.IconCompatParcelizer(cameraEventOptions);
        Config config = camera2Config.config;
        CaptureRequestConfig.Builder optionsBuilder = new CaptureRequestConfig.Builder();
        // Copy all capture request options into the builder
        config.write("camera2.captureRequest.option.", new CaptureOptionCollector(optionsBuilder, config));
        // Capture request options are passed to the builder last, wrapped in their own
        // CaptureRequestConfig.
        builder.AudioAttributesCompatParcelizer.IconCompatParcelizer(new CaptureRequestConfig(ImmutableOptions.copyOf(optionsBuilder.options)));
    }
}
