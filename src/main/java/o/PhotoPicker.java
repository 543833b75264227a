package o;

import android.net.Uri;

/** Picking a photo from the gallery or the camera. */
public final class PhotoPicker {
    private PhotoPicker() {
    }

    /** What the picker reports: the picked image, a failure, a cancel, or a declined camera permission. */
    public interface Listener {
        void onImagePicked(Uri uri);

        void onImagePickerUnknownError();

        void onImagePickerCancelled();

        void onCameraPermissionDeclined(boolean permanently);
    }
}
