/*
 * Error consumer for a redaction stream: it casts each error to Throwable, logs it as a warning,
 * then reports the failure through RedactionController.onRedactionFailed for the controller given
 * at construction.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed redaction and notifies the redaction controller.
 */
final class RedactionErrorHandler<T> implements Consumer<T> {

    final RedactionController redactionController;

    @Override
    public final void accept(T throwable) {
        PdfLog.w("PSPDFKit.Redaction", (Throwable) throwable, "Document couldn't be redacted.");
        RedactionController.onRedactionFailed(redactionController);
    }

    RedactionErrorHandler(RedactionController redactionController) {
        this.redactionController = redactionController;
    }
}
