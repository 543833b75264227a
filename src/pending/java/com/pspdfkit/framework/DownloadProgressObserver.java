/*
 * Forwards native download progress callbacks to an Emitter. Each progress report becomes a
 * DownloadProgress event, success sends a completed progress and then completes, and cancellation
 * or a native error fails the stream with an InstantDownloadException. Each terminal callback
 * first calls the owner's finishDownload, with true only on success.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantDownloadException;
import com.pspdfkit.instant.exceptions.InstantErrorCode;
import com.pspdfkit.instant.framework.jni.NativeInstantError;
import com.pspdfkit.instant.framework.jni.NativeProgressObserver;
import com.pspdfkit.instant.framework.jni.NativeProgressReporter;

import o.DownloadProgress;
import o.Emitter;

class DownloadProgressObserver extends NativeProgressObserver {

    final InstantDocumentDownloader owner;
    final Emitter completion;

    DownloadProgressObserver(InstantDocumentDownloader owner, Emitter completion) {
        this.owner = owner;
        this.completion = completion;
    }

    @Override
    public void onProgress(NativeProgressReporter reporter) {
        if (completion.isDisposed()) {
            // With the emitter disposed there is no subscriber left, so the native reporter is
            // told to cancel instead of emitting.
            reporter.cancel();
        } else {
            // The current progress is cast to int, so any fractional part is truncated.
            completion.onNext(new DownloadProgress((int) reporter.getCurrentProgress(), reporter.isInFinalState()));
        }
    }

    @Override
    public void onSuccess(NativeProgressReporter reporter) {
        // finishDownload runs even when the emitter is already disposed, so the owner always
        // learns the outcome; only the events to the emitter are skipped.
        owner.finishDownload(true);
        if (!completion.isDisposed()) {
            completion.onNext(InstantDocumentDownloader.COMPLETED_PROGRESS);
            completion.onComplete();
        }
    }

    @Override
    public void onCancellation(NativeProgressReporter reporter) {
        owner.finishDownload(false);
        if (!completion.isDisposed()) {
            completion.onError(new InstantDownloadException(
                    InstantErrorCode.USER_CANCELLED,
                    "Download canceled", null
            ));
        }
    }

    @Override
    public void onError(NativeProgressReporter reporter, NativeInstantError nativeInstantError) {
        owner.finishDownload(false);
        if (!completion.isDisposed()) {
            completion.onError(owner.toDownloadException(nativeInstantError));
        }
    }
}
