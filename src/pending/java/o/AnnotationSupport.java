/*
 * Contract for looking up annotation handlers by tool, by tool and variant, or by annotation type,
 * each typed to the AnnotationHandler subclass the caller passes, and for asking which properties
 * and z-index edits are supported.
 */
package o;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface AnnotationSupport {
    <T extends AnnotationHandler> T get(AnnotationTool annotationTool, Class<T> cClass);

    <T extends AnnotationHandler> T get(AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant, Class<T> cClass);

    <T extends AnnotationHandler> T get(AnnotationType annotationType, Class<T> cClass);

    /**
     * Property support can be asked per tool and variant, or per annotation type through the next
     * overload.
     */
    boolean isAnnotationPropertySupported(AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant, AnnotationProperty annotationProperty);

    boolean isAnnotationPropertySupported(AnnotationType annotationType, AnnotationProperty annotationProperty);

    boolean isZIndexEditingSupported(AnnotationType annotationType);
}
