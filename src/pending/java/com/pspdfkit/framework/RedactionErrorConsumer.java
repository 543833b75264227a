/*
 * Error callback that logs a failed redaction as a warning under the PSPDFKit.Redaction tag, then
 * calls xd.c with the stored controller.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import o.containedTypeCount;

final class RedactionErrorConsumer<T> implements containedTypeCount {

    final xd redactionController;

    @Override
    public final void accept(Object error) {
        PdfLog.w("PSPDFKit.Redaction", (Throwable) error, "Document couldn't be redacted.");
        xd.c(redactionController);
    }

    RedactionErrorConsumer(xd redactionController) {
        this.redactionController = redactionController;
    }
}
