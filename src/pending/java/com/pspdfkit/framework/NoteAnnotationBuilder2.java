/*
 * Builder fixed to the note annotation property; build wraps the collected properties in a new
 * NoteAnnotationImpl on each call.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import common.AnnotationBuilder;
import common.AnnotationResult;

public final class NoteAnnotationBuilder2 extends BaseAnnotationBuilder<AnnotationBuilder> implements AnnotationBuilder {

    @Override
    @NonNull
    public final AnnotationResult build() {
        return new NoteAnnotationImpl(getProperties());
    }

    public NoteAnnotationBuilder2() {
        super(AnnotationProperty.ANNOTATION_NOTE);
    }
}
