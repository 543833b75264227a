/*
 * Declares a view over annotation items that can also list every annotation it holds.
 */
package com.pspdfkit.framework;

import java.util.List;

import shared.AnnotationItem;

public interface AnnotationProvider<T extends AnnotationItem> extends AnnotationView<T> {
    List<T> getAnnotations();
}
