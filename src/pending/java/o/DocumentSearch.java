/*
 * Holds the search host, taken by casting the given document to ha, and the configuration that
 * result handling reads. The constructor passes both arguments through c.a before storing them.
 */
package o;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ha;

public final class DocumentSearch {
    final ha host;
    final PdfConfiguration configuration;

    public DocumentSearch(DocumentHandle document, PdfConfiguration pdfConfiguration) {
        c.a(document, "document");
        c.a(pdfConfiguration, "configuration");
        this.host = (ha) document;
        SearchSettings.Builder builder = new SearchSettings.Builder();
        new SearchSettings(builder.matchOptions, builder.resultLimit, builder.previewLength, builder.pageOrder, false, builder.annotationTypes, (byte) 0);
        this.configuration = pdfConfiguration;
    }
}
