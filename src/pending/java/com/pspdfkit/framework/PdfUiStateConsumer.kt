package com.pspdfkit.framework

import o.containedTypeCount

/**
 * Applies the resource with the hosting activity of the PdfUi when a PdfUi is present and afterwards resets the
 * pending flag of the [PdfViewOwner] to false.
 */
private class PdfUiStateConsumer internal constructor(private val pdfViewOwner: PdfViewOwner) :
    containedTypeCount<Boolean> {
    /**
     * Needs both the flag and a present PdfUi, because the style call takes that PdfUi's hosting
     * activity.
     */
    override fun accept(hasPdfUi: Boolean) {
        val optionalParent = PdfViewOwner.getPdfUi(pdfViewOwner)
        if (hasPdfUi && optionalParent != null) {
            // 2132017671 is a resource id.
            PdfViewOwner.getStyleHandler(pdfViewOwner)
                .AudioAttributesCompatParcelizer(optionalParent.hostingActivity, 2132017671)
        }

        // Runs on every path, so the pending flag is cleared even without a PdfUi.
        PdfViewOwner.setUiStatePending(pdfViewOwner, false)
    }
}
