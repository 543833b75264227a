/*
 * Answers each shown picker callback with an empty body, so picks, errors, cancellations and
 * permission refusals are all ignored.
 */
package o;

import android.net.Uri;

public class NoOpImagePickerListener implements PhotoPicker.Listener {
    public void onImagePicked(Uri uri) {
    }

    public void onImagePickerUnknownError() {
    }

    public void onImagePickerCancelled() {
    }

    public void onCameraPermissionDeclined(boolean z) {
    }
}
