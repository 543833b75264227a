// Stand-in for the unserved PDF SDK: an opened PDF document, only the members the project calls.
package com.pspdfkit.document;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.utils.Size;

public interface PdfDocument {
    int getPageCount();

    Size getPageSize(int pageIndex);

    AnnotationProvider getAnnotationProvider();
}
