/*
 * Abstract base for property providers whose three interface queries throw NotImplementedError
 * whenever they are reached. Any subclass that overrides only createInspector fails on those
 * queries.
 */
package com.pspdfkit.framework;

import android.content.Context;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import java.util.EnumSet;

import kotlin.NotImplementedError;

import o.wasReturnedFromScrap;

abstract class BaseAnnotationPropertyProvider implements wasReturnedFromScrap {
    public BaseAnnotationPropertyProvider() {
    }

    public abstract wasReturnedFromScrap createInspector(Context context);

    @Override
    public boolean getForceDefaults() {
        throw new NotImplementedError(null, 1, null);
    }

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        throw new NotImplementedError(null, 1, null);
    }

    @Override
    public boolean isZIndexEditingEnabled() {
        throw new NotImplementedError(null, 1, null);
    }
}
