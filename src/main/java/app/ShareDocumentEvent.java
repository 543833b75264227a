/*
 * Builds the share_document_evt analytics event, copying the document_id entry of the navigation
 * document's analytic parameters into DocumentParams.
 */
package app;

import com.prirero.android.models.navdoc.DocumentNavDoc;

import o.AnalyticsEvent;
import o.Logger;

public final class ShareDocumentEvent extends AnalyticsEvent {
    public ShareDocumentEvent(DocumentNavDoc documentNavDoc) {
        super("share_document_evt");
        DocumentParams documentParams = new DocumentParams();
        // A null document is only logged, and the event still carries DocumentParams with a null
        // documentId.
        if (documentNavDoc != null) {
            if (documentNavDoc.getAnalyticParams() != null) {
                documentParams.documentId = (String) documentNavDoc.getAnalyticParams().get("document_id");
            }
        } else {
            Logger.log("navDocument is NULL", new Object[0]);
        }
        super.setProperties(documentParams);
    }
}
