/*
 * Launches the system document picker for PDF files, either to open one or to create one, and
 * hands the chosen Uri back as a Maybe. getDestinationUri creates a fresh MaybeSubject, starts the
 * picker from a helper fragment, and returns that subject. When the activity result arrives,
 * onPickerResult finishes the same subject: with the Uri on success, empty on cancel, or with an
 * error otherwise. Since every request replaces pendingUriSubject, a result is always delivered to
 * the most recent request only.
 */
package com.pspdfkit.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.utils.PdfLog;
import com.roche.mytrialconnect.R;

import io.reactivex.Maybe;
import io.reactivex.subjects.MaybeSubject;

import java.util.Locale;

import lib.DestinationProvider;

public class FilePickerHandler implements DestinationProvider {
    private final Activity activity;
    private final PermissionHandler externalStorageHandler;
    private final FilePickerFragmentProvider defaultFilePickerHandler;
    /**
     * Last Uri the user picked, reset to null after a cancel or a failed launch.
     */
    private Uri selectedUri;
    /**
     * Shared between getDestinationUri and onPickerResult, and it must be created before the
     * picker starts so the result has a target.
     */
    private MaybeSubject<Uri> pendingUriSubject;

    public FilePickerHandler(Activity activity, PermissionHandler externalStorageAccessPermissionHandler, FilePickerFragmentProvider defaultFilePickerHandler) {
        CommonUtils.checkNotNull(activity, "activity");
        CommonUtils.checkNotNull(externalStorageAccessPermissionHandler, "externalStorageAccessPermissionHandler");
        CommonUtils.checkNotNull(defaultFilePickerHandler, "defaultFilePickerHandler");
        this.activity = activity;
        this.externalStorageHandler = externalStorageAccessPermissionHandler;
        this.defaultFilePickerHandler = defaultFilePickerHandler;
    }

    @Override
    public Maybe<Uri> getDestinationUri(String action) {
        // Same as the two-argument form with no title.
        return this.getDestinationUri(action, null);
    }

    @Override
    public Maybe<Uri> getDestinationUri(String action, String title) {
        CommonUtils.checkNotNull(action, "action");
        // Accepts only the string values of Intent.ACTION_OPEN_DOCUMENT and
        // Intent.ACTION_CREATE_DOCUMENT, and rejects any other action up front.
        if (!(action.equals("android.intent.action.OPEN_DOCUMENT") || action.equals("android.intent.action.CREATE_DOCUMENT"))) {
            throw new IllegalArgumentException("Unsupported intent, action may be equal to Intent.ACTION_OPEN_DOCUMENT or Intent.ACTION_CREATE_DOCUMENT.");
        }
        this.pendingUriSubject = MaybeSubject.create();
        FragmentManager fragmentManager = UiUtils.getSystemUiVisibility2(this.activity);
        if (fragmentManager != null) {
            // The callback unboxes the fragment's Integer request and result codes and routes them
            // into onPickerResult.
            Fragment fragment = this.defaultFilePickerHandler.findOrAddFragment(fragmentManager, (requestCode, resultCode, resultData) -> {
                this.onPickerResult(requestCode.intValue(), resultCode.intValue(), resultData);
                return null;
            });
            Intent pickerIntent = new Intent(action);
            // The OPENABLE category and the PDF MIME type limit the picker to PDFs that can be
            // opened as streams, and for CREATE_DOCUMENT the title extra is the suggested file
            // name.
            pickerIntent.addCategory("android.intent.category.OPENABLE");
            pickerIntent.setType("application/pdf");
            pickerIntent.putExtra("android.intent.extra.TITLE", title);
            try {
                // Request code 999 is not checked when the result comes back and appears only in
                // the error message.
                fragment.startActivityForResult(pickerIntent, 999);
            }
            catch (ActivityNotFoundException activityNotFoundException) {
                // Only a failed create shows a Toast (duration 0 is Toast.LENGTH_SHORT), while
                // both actions log a warning.
                if (action.equals("android.intent.action.CREATE_DOCUMENT")) {
                    Toast.makeText(fragment.getContext(), R.string.pspdf__create_pdf_failed_no_activity_found_with_file_storage_access, 0).show();
                    PdfLog.w("PSPDFKit.FilePicker", activityNotFoundException, "Activity with file storage access not found. The document cannot be saved nor exported.");
                } else if (action.equals("android.intent.action.OPEN_DOCUMENT")) {
                    PdfLog.w("PSPDFKit.FilePicker", activityNotFoundException, "Activity with file storage access not found. The document cannot be opened.");
                }
                this.selectedUri = null;
                // The error is emitted before the subject is returned, but MaybeSubject keeps the
                // terminal event, so a later subscriber still receives it.
                this.pendingUriSubject.onError(activityNotFoundException);
            }
            return this.pendingUriSubject;
        }
        // Without a FragmentManager there is no fragment to start the picker from, so the call
        // throws instead of returning a Maybe.
        throw new IllegalStateException("Impossible to retrieve fragmentManager.");
    }

    private void onPickerResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK, and a successful result without a data Uri falls through to
        // the error branch below.
        if (resultCode == -1 && intent.getData() != null) {
            Uri uri;
            this.selectedUri = uri = intent.getData();
            // Uris from these three system document provider authorities first go through the
            // external storage permission request, and any other Uri succeeds at once.
            boolean isDocumentsProvider = "com.android.externalstorage.documents".equals(uri.getAuthority()) || "com.android.providers.downloads.documents".equals(this.selectedUri.getAuthority()) || "com.android.providers.media.documents".equals(this.selectedUri.getAuthority());
            if (isDocumentsProvider && UiUtils.getSystemUiVisibility2(this.activity) != null) {
                // The subject succeeds inside the permission callback, and the callback's argument
                // is never read.
                this.externalStorageHandler.requestPermission(this.activity, UiUtils.getSystemUiVisibility2(this.activity), PermissionProvider.DEFAULT.getExternalStoragePermission(this.activity), unused -> {
                    this.pendingUriSubject.onSuccess(this.selectedUri);
                    return null;
                });
            } else {
                this.pendingUriSubject.onSuccess(this.selectedUri);
            }
        } else if (resultCode == 0) {
            this.selectedUri = null;
            this.pendingUriSubject.onComplete();
        } else {
            // Any other result code ends in an error whose message gives the request code, the
            // result code and the intent's data Uri (or null).
            MaybeSubject<Uri> maybeSubject = this.pendingUriSubject;
            Locale locale = Locale.getDefault();
            Object[] formatArgs = new Object[]{requestCode, resultCode, intent.getData() != null ? intent.getData().toString() : null};
            maybeSubject.onError(new IllegalStateException(String.format(locale, "Illegal state with request code %d, result code %d, and intent data %s", formatArgs)));
        }
    }
}
