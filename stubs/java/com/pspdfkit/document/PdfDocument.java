// Stand-in for the unserved PDF SDK: an opened PDF document, only the members the project calls.
package com.pspdfkit.document;

public interface PdfDocument {
    int getPageCount();
}
