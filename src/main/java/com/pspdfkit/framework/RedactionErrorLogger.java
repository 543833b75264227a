/*
 * Stateless error callback for reactive streams: it casts the received item to Throwable and logs
 * it under the redaction tag, and one shared INSTANCE serves every caller.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

final class RedactionErrorLogger<T> implements Consumer {
    public static final RedactionErrorLogger<Object> INSTANCE = new RedactionErrorLogger<>();

    @Override
    public final void accept(Object t) {
        PdfLog.e("PSPDFKit.Redaction", (Throwable) t, "Document couldn't be redacted.");
    }
}
