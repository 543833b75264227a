/*
 * Releases a camera as a Runnable. It builds the camera's release future once and stores it in
 * MediaDescriptionCompat, moves the camera to RELEASING by a path chosen from its current state,
 * then forwards the future's outcome to the completer. Separately, writeAll gzips each FileSource
 * into a directory, and Attrs holds an attribute array with two indexes.
 */
package o;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class CameraReleaseTask implements Runnable {
    public Camera2CameraImpl camera;
    public CallbackToFutureAdapter.read completer;

    public CameraReleaseTask(Camera2CameraImpl camera2CameraImpl, CallbackToFutureAdapter.read completer) {
        this.camera = camera2CameraImpl;
        this.completer = completer;
    }

    public final void run() {
        Camera2CameraImpl camera2CameraImpl = this.camera;
        CallbackToFutureAdapter.read completer = this.completer;
        // Only the first run builds the future; later runs reuse the stored one.
        if (camera2CameraImpl.MediaDescriptionCompat == null) {
            // If the camera is not yet RELEASED, the future comes from a CameraReleaseResolver
            // over this camera; otherwise it completes at once with null.
            if (camera2CameraImpl.MediaBrowserCompat$MediaItem != Camera2CameraImpl.InternalState.RELEASED) {
                camera2CameraImpl.MediaDescriptionCompat = CallbackToFutureAdapter.AudioAttributesCompatParcelizer(new CameraReleaseResolver(camera2CameraImpl));
            } else {
                camera2CameraImpl.MediaDescriptionCompat = FutureHelpers.immediateFuture((Object) null);
            }
        }
        ObservableFuture releaseFuture = camera2CameraImpl.MediaDescriptionCompat;
        switch (camera2CameraImpl.MediaBrowserCompat$MediaItem) {
            case INITIALIZED:
            case PENDING_OPEN:
                // Idle states require the AudioAttributesCompatParcelizer field to be null, or
                // they throw IllegalStateException with no message.
                if (camera2CameraImpl.AudioAttributesCompatParcelizer != null) {
                    throw new IllegalStateException((String) null);
                }
                camera2CameraImpl.RemoteActionCompatParcelizer(Camera2CameraImpl.InternalState.RELEASING);
                // The state is already RELEASING when this check runs; false throws, and true
                // leads on to write().
                if (!camera2CameraImpl.AudioAttributesImplBaseParcelizer()) {
                    throw new IllegalStateException((String) null);
                }
                camera2CameraImpl.write();
                break;
            case OPENED:
                // An open camera moves to RELEASING, then gets the no-argument
                // RemoteActionCompatParcelizer call without the idle-state check.
                camera2CameraImpl.RemoteActionCompatParcelizer(Camera2CameraImpl.InternalState.RELEASING);
                camera2CameraImpl.RemoteActionCompatParcelizer();
                break;
            case CLOSING:
            case OPENING:
            case REOPENING:
            case RELEASING:
                // This result is taken before the state changes to RELEASING; only when it is true
                // do the same check and write() follow.
                boolean shouldRelease = camera2CameraImpl.RatingCompat.RemoteActionCompatParcelizer();
                camera2CameraImpl.RemoteActionCompatParcelizer(Camera2CameraImpl.InternalState.RELEASING);
                if (shouldRelease) {
                    if (!camera2CameraImpl.AudioAttributesImplBaseParcelizer()) {
                        throw new IllegalStateException((String) null);
                    }
                    camera2CameraImpl.write();
                }
                break;
            // Any other state, RELEASED included, is left as it is.
            default:
                StringBuilder sb = new StringBuilder("release() ignored due to being in state: ");
                sb.append(camera2CameraImpl.MediaBrowserCompat$MediaItem);
                camera2CameraImpl.toString();
                break;
        }
        // Every branch that does not throw ends here, passing the release future's outcome to the
        // completer.
        FutureHelpers.propagate(releaseFuture, completer);
    }

    CameraReleaseTask() {
    }

    public static final class Attrs {
        public static final int ATTR_FIRST = 0;
        public static final int ATTR_SECOND = 1;
        public static final int[] ATTRS = {2130969094, 2130969750};
    }

    /**
     * Each source with a non-null stream becomes a gzip file named by getFileName inside the given
     * directory. An IOException skips just that source, while any other throwable hands the stream
     * to CommonUtils.RemoteActionCompatParcelizer and is rethrown.
     */
    public static void writeAll(File file, List<FileSource> list) {
        for (FileSource next : list) {
            InputStream inputStream = null;
            try {
                inputStream = next.openStream();
                if (inputStream != null) {
                    writeGzip(inputStream, new File(file, next.getFileName()));
                }
            } catch (IOException ignored) {
            } catch (Throwable th) {
                CommonUtils.RemoteActionCompatParcelizer(inputStream);
                throw th;
            }
            CommonUtils.RemoteActionCompatParcelizer(inputStream);
        }
    }

    private static void writeGzip(InputStream inputStream, File file) throws IOException {
        if (inputStream != null) {
            byte[] buffer = new byte[8192];
            GZIPOutputStream gZIPOutputStream = null;
            try {
                gZIPOutputStream = new GZIPOutputStream(new FileOutputStream(file));
                // Copies in 8192-byte chunks until read returns 0 or -1, so 20000 bytes go as
                // 8192, 8192 and 3616.
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count <= 0) {
                        break;
                    }
                    gZIPOutputStream.write(buffer, 0, count);
                }
                // finish writes the gzip trailer; the finally block hands the stream to the helper
                // even when creation or writing fails.
                gZIPOutputStream.finish();
            } finally {
                CommonUtils.RemoteActionCompatParcelizer(gZIPOutputStream);
            }
        }
    }
}
