/*
 * Logs any error passed to it as a failed hide action under the action resolver tag. A single
 * shared INSTANCE is provided, so callers need not create one.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.functions.Consumer;

final class HideActionErrorHandler<T> implements Consumer {
    public static final HideActionErrorHandler INSTANCE = new HideActionErrorHandler<>();

    HideActionErrorHandler() {
    }

    @Override
    public final void accept(Object throwable) {
        PdfLog.e("PSPDFKit.ActionResolver", (Throwable) throwable, "Error while executing hide action.");
    }
}
