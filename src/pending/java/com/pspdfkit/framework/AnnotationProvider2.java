package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeAnnotation;

import java.util.List;
import java.util.Set;

import common.AnnotationChangeListener;
import common.AnnotationWrapper;

/**
 * Stores and retrieves annotation instances.
 */
public interface AnnotationProvider2 extends AnnotationChangeListener {

    /**
     * Both constants are null, so an unset id or index is represented by null and must be tested
     * with == null.
     */
    Integer UNSET_ID = null;

    Integer UNSET_INDEX = null;

    void clear();

    /**
     * Returns the cached annotations with the given ids.
     *
     * @param ids A set of annotation ids to lookup.
     * @return A list of such annotations.
     */
    List<AnnotationWrapper> getAnnotationsByIds(final Set<Integer> ids);

    /**
     * Finds the cached annotation for the given native annotation.
     *
     * @param annotation The annotation to look for.
     * @return A cached version of this annotation.
     */
    AnnotationWrapper findAnnotation(final NativeAnnotation annotation);

    /**
     * Adds a new annotation to the cache.
     *
     * @param annotation The annotation to add to the cache.
     */
    void addAnnotation(final AnnotationWrapper annotation);

    void invalidateCache();
}
