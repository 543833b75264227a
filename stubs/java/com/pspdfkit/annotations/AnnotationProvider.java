// Stand-in for the unserved PDF SDK: a document's annotations per page, only the members the project calls.
package com.pspdfkit.annotations;

import io.reactivex.Observable;
import java.util.EnumSet;
import java.util.List;

public interface AnnotationProvider {
    Observable<List<Annotation>> getAnnotationsAsync(int pageIndex);

    void addAnnotationToPage(Annotation annotation);

    List<Annotation> getAllAnnotationsOfType(EnumSet<AnnotationType> types);
}
