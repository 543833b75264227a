/*
 * Turns a native document processor's callbacks into events on a ProgressEmitter, and builds
 * native security options from a SecurityOptionsSpec. The delegate forwards errors, progress and
 * completion to the emitter, and the native side learns of cancellation by polling isCanceled,
 * which reads the emitter's disposed state. createSecurityOptions returns null when there is
 * nothing to change, so the caller can skip re-encryption, and it checks the license only when a
 * change is actually requested.
 */
package com.pspdfkit.framework;

import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.jni.NativeDocumentPermissions;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativePDFVersion;
import com.pspdfkit.framework.jni.NativeProcessorDelegate;
import com.pspdfkit.framework.jni.NativeProcessorErrorType;
import com.pspdfkit.utils.PdfLog;

import java.util.EnumSet;

import lib.DocumentProcessing.DocumentProgress;
import lib.ProgressEmitter;
import lib.SecurityOptionsSpec;

public class DocumentProcessorHelper {
    public static NativeProcessorDelegate createProcessorDelegate(final ProgressEmitter<? super DocumentProgress> progressEmitter) {
        return new NativeProcessorDelegate() {

            @Override
            public void error(NativeProcessorErrorType errorType, String message) {
                // Once the emitter is disposed, native errors are dropped without logging, so a
                // cancelled run never signals onError.
                if (progressEmitter.isDisposed()) {
                    return;
                }
                // The native error type goes only into the log, while the exception below carries
                // just the message.
                PdfLog.w("PSPDFKit.Processor", LogMessages.start("Error while processing document [").append(errorType.toString()).append("] ").append(message).toString());
                progressEmitter.onError(new PdfProcessorException(message));
            }

            @Override
            public void progress(int current, int total) {
                // Unlike error, progress is forwarded without checking whether the emitter is
                // disposed.
                progressEmitter.onNext(new DocumentProgress(current, total));
            }

            @Override
            public boolean isCanceled() {
                return progressEmitter.isDisposed();
            }

            @Override
            public void completion(boolean successful, String message) {
                // Both the success flag and the message are ignored, so every completion callback
                // ends the stream normally.
                progressEmitter.onComplete();
            }
        };
    }

    /**
     * Returns null if there is no host, or if the password, encryption version and permissions all
     * match the document's current values.
     */
    public static NativeDocumentSecurityOptions createSecurityOptions(AnnotationHost annotationHost, SecurityOptionsSpec options) {
        if (annotationHost == null) {
            return null;
        }
        if (Strings.equals(annotationHost.getPassword(), options.password)) {
            annotationHost.getPdfVersion();
            // The PDF version counts as unchanged when the spec's encryption version equals the
            // document's current version number.
            if (options.encryption.version == annotationHost.getPdfVersion().version
                    && options.permissions.equals(annotationHost.getPermissions())) {
                return null;
            }
        }
        // Only a real change reaches this check, so documents that need no change work without the
        // document editor feature.
        if (!ServiceLocator.getDocumentRegistry().isDocumentEditorAvailable()) {
            throw new InvalidPSPDFKitLicenseException("Changing document password, permissions or PDF version requires document editor feature in your license!");
        }
        // The spec has a single password, and it becomes both the user and the owner password.
        String userPassword = options.password;
        String ownerPassword = options.password;
        int keyLength = options.encryption.keyLength();
        EnumSet<NativeDocumentPermissions> nativeDocumentPermissions = PageConverter.toPermissions(options.permissions);
        // The version is built from the constant 1 and the same encryption.version value that was
        // compared against getPdfVersion().version above.
        NativePDFVersion nativePDFVersion = new NativePDFVersion((byte)1, (byte)options.encryption.version);
        return new NativeDocumentSecurityOptions(userPassword, ownerPassword, keyLength, nativeDocumentPermissions, nativePDFVersion, null);
    }
}
