/*
 * Connects the Android print framework to PrintSession and PrintWriteTask. onLayout hands the new
 * print attributes to the session, and wraps the framework callback so that session results come
 * back as a PrintDocumentInfo. onWrite reads the document, size, attributes and processor task
 * from the same session, then builds a write task that renders the requested page ranges into the
 * destination. onFinish tells the optional listener that the print session has ended.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.utils.Size;

import common.PrintOptions;

public class PdfPrintAdapter extends PrintDocumentAdapter {

    public interface PrintFinishedListener {
        /** Notifies that the print session was finished. */
        void onPrintFinished();
    }

    private final PrintFinishedListener listener;

    /**
     * Shared by onLayout and onWrite. It holds the attributes that layout produced, which the
     * write step then reads.
     */
    private final PrintSession printSession;

    //region Lifecycle.

    public PdfPrintAdapter(final Context context,
                           final AnnotationHost document,
                           final PrintOptions printOptions,
                           final PdfProcessorTask task,
                           final PrintFinishedListener printFinishedListener) {
        this.listener = printFinishedListener;
        this.printSession = new PrintSession(context, document, printOptions, task);
    }

    //endregion

    //region PrintDocumentAdapter implementation.

    @Override
    public void onFinish() {
        super.onFinish();
        // The listener may be null, in which case finishing only runs the base class behaviour.
        if (listener != null) {
            listener.onPrintFinished();
        }
    }

    @Override
    public void onLayout(final PrintAttributes oldAttributes,
                         final PrintAttributes newAttributes,
                         final CancellationSignal cancellationSignal,
                         final LayoutResultCallback callback,
                         final Bundle extras) {
        printSession.layout(oldAttributes, newAttributes, cancellationSignal, new PrintLayoutCallbackAdapter(callback), extras);
    }

    @Override
    public void onWrite(final PageRange[] pages,
                        final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal,
                        final WriteResultCallback callback) {
        // When the session has no print attributes, the write fails at once with a null message,
        // and nothing is written.
        if (printSession.getPrintAttributes() == null) {
            callback.onWriteFailed(null);
            return;
        }

        final AnnotationHost document = printSession.getDocument();
        final Size documentSize = printSession.getDocumentSize();

        // Each onWrite call builds a fresh task from the session's current state, so a later
        // layout with new attributes changes what gets written.
        final PrintWriteTask writeTask = new PrintWriteTask(document, documentSize, printSession.getPrintAttributes(), printSession.getProcessorTask());
        writeTask.writePages(pages, destination, cancellationSignal, callback);
    }

    //endregion

    /**
     * Forwards the layout results of the print session to the Android layout callback.
     */
    static class PrintLayoutCallbackAdapter implements PrintSession.LayoutCallback {
        private final PrintDocumentAdapter.LayoutResultCallback layoutCallback;

        public PrintLayoutCallbackAdapter(final PrintDocumentAdapter.LayoutResultCallback layoutCallback) {
            this.layoutCallback = layoutCallback;
        }

        @Override
        public void notifyLayoutFinished(final String fileName, final int pageCount, final boolean materialChanged) {
            // The document info uses the session's file name and page count, and its content type
            // is always document.
            final PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(fileName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount)
                    .build();
            // materialChanged is passed through unchanged from the session.
            layoutCallback.onLayoutFinished(pdi, materialChanged);
        }

        @Override
        public void notifyLayoutFailed(final CharSequence message) {
            layoutCallback.onLayoutFailed(message);
        }

        @Override
        public void notifyLayoutCancelled() {
            layoutCallback.onLayoutCancelled();
        }
    }
}
