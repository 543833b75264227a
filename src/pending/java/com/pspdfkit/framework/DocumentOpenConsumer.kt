package com.pspdfkit.framework

import android.net.Uri
import com.pspdfkit.ui.DocumentDescriptor
import o.OpenedDocument
import o.ValueConsumer

/**
 * Consumes a boolean saying whether a PDF UI is shown, and if so updates its document
 * coordinator with the opened document.
 */
internal class DocumentOpenConsumer<T>(private val activity: PdfViewOwner,
                                       private val uri: Uri,
                                       private val document: OpenedDocument) : ValueConsumer<Boolean> {
    override fun accept(others: Boolean?) {
        // A null value fails this cast.
        val hasPdfUi = others as Boolean
        val pdfUi = PdfViewOwner.getPdfUi(activity)

        // Add the document URI to the document coordinator.
        if (hasPdfUi && pdfUi != null) {
            val entry = DocumentDescriptor.fromUri(uri, document.documentSource.password)
            pdfUi.documentCoordinator.addDocument(entry)
            // The new entry is both added and made the visible document.
            pdfUi.documentCoordinator.setVisibleDocument(entry)
        }

        // Runs whether or not a UI was present, so the open is marked handled either way.
        PdfViewOwner.onDocumentHandled(activity, false, 1)
    }
}
