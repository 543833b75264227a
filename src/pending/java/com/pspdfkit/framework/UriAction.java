/*
 * Holds a redaction controller, document and URI so that RedactionController.handleUri can be run
 * later with them as an Action.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import common.Action;
import common.PdfDocument;

final class UriAction implements Action {
    final RedactionController owner;
    final PdfDocument document;
    final Uri uri;

    @Override
    public final void run() {
        RedactionController.handleUri(this.owner, this.document, this.uri);
    }

    UriAction(RedactionController redactionController, PdfDocument document, Uri uri) {
        this.owner = redactionController;
        this.document = document;
        this.uri = uri;
    }
}
