/*
 * Callback receiving an annotation, an integer property key, and old and new values.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.Annotation;

public interface rf {
    void onAnnotationPropertyChange(Annotation annotation, int propertyKey, Object oldValue, Object newValue);
}
