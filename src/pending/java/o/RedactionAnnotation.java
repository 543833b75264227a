/*
 * Redaction annotation of type REDACT whose getColor reads property 11 with a default and which
 * ignores rectangle changes. Every constructor throws InvalidPSPDFKitLicenseException unless
 * b.j().h() returns true; the page-index constructor also sets the given rectangles.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.List;

public final class RedactionAnnotation extends MarkupAnnotation {
    @Override
    public final int getColor() {
        // opaque black by default
        return AnnotationPropertyMap.property(11, -16777216).intValue();
    }

    @Override
    public final AnnotationType getType() {
        return AnnotationType.REDACT;
    }

    @Override
    public final void onRectChanged(RectF annotationRect, RectF originalRect) {
    }

    public RedactionAnnotation(int pageIndex, List<RectF> rects) {
        super(pageIndex);
        if (b.j().h()) {
            // Rects are set only once the check passes; when it fails the exception is thrown and
            // nothing is set.
            setRects(rects);
            return;
        }
        throw new InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.");
    }

    public RedactionAnnotation(h properties) {
        super(properties);
        // The check follows super(properties) because a Java constructor must call super first, so
        // the superclass has already run before any exception.
        if (!b.j().h()) {
            throw new InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.");
        }
    }

    public RedactionAnnotation(y8 holder, NativeAnnotation annotation) {
        super(holder, annotation);
        if (!b.j().h()) {
            throw new InvalidPSPDFKitLicenseException("Creating RedactionAnnotations requires Redaction License.");
        }
    }
}
