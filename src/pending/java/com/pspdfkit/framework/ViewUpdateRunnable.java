package com.pspdfkit.framework;

import o.Name2;

/**
 * Triggers a view update on the owner when run.
 */
final class ViewUpdateRunnable implements Name2 {

    final PdfViewOwner owner;

    @Override public final void run() {
        // Each run calls updateView with false and 1, and the runnable keeps no other state.
        owner.updateView(false, 1);
    }

    ViewUpdateRunnable(PdfViewOwner pdfViewOwner) {
        this.owner = pdfViewOwner;
    }
}
