// Stand-in for the unserved PDF SDK: where the viewer reads its document from, from the project's calls only.
package shared;

import com.pspdfkit.document.providers.ContentResolverDataProvider;

public class PdfDocumentSource {
    private final ContentResolverDataProvider dataProvider;

    public PdfDocumentSource(ContentResolverDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public ContentResolverDataProvider getDataProvider() {
        return dataProvider;
    }
}
