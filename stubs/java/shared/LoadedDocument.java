// Stand-in for the unserved PDF SDK: a loaded PDF document, only the members the project calls.
package shared;

import com.pspdfkit.document.PdfDocument;

import java.io.IOException;

public interface LoadedDocument extends PdfDocument {
    boolean wasModified();

    String getPageText(int pageIndex);

    boolean saveIfModified() throws IOException;
}
