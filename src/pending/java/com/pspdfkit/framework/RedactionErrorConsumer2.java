/*
 * Logs the error thrown by a failed redaction as a warning, then passes the stored controller to
 * RedactionController.onRedactionFailed so it can report the failure.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

final class RedactionErrorConsumer2<T> implements Consumer {
    final RedactionController presenter;

    @Override
    public final void accept(Object error) {
        PdfLog.w("PSPDFKit.Redaction", (Throwable) error, "Document couldn't be redacted.");
        RedactionController.onRedactionFailed(presenter);
    }

    RedactionErrorConsumer2(RedactionController presenter) {
        this.presenter = presenter;
    }
}
