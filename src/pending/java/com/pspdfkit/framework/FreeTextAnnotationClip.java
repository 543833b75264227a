/*
 * Wraps a free-text annotation as a clipboard entry, built either from plain text or from an
 * existing annotation. Equality and hashing depend only on the annotation's contents. copyTo
 * places those contents on the system clipboard as plain text.
 */
package com.pspdfkit.framework;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.RectF;

import com.pspdfkit.annotations.FreeTextAnnotation;

import java.util.Objects;

import common.BaseAnnotation;

/**
 * Clipboard entry for a {@link FreeTextAnnotation}.
 */
class FreeTextAnnotationClip extends AnnotationClipboard {

    FreeTextAnnotationClip(String text) {
        setAnnotation(createAnnotation(text));
    }

    private FreeTextAnnotation createAnnotation(String text) {
        // A new annotation gets a fixed 100 by 100 rectangle at the origin, with the given text as
        // its contents.
        FreeTextAnnotation annotation = new FreeTextAnnotation(0, new RectF(0, 0, 100, 100), text);
        annotation.propertyManager.put(1002, Float.valueOf(12.0f));
        // Pushes the property change to the native object only when one is attached.
        annotation.internal.synchronizeToNativeObjectIfAttached();
        return annotation;
    }

    public void updateText(String text) {
        BaseAnnotation annotation = getAnnotation();
        // Edits a held free-text annotation in place; otherwise it replaces whatever is held with
        // a fresh annotation.
        if (annotation instanceof FreeTextAnnotation) {
            annotation.setContents(text);
        } else {
            setAnnotation(createAnnotation(text));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FreeTextAnnotationClip)) return false;
        FreeTextAnnotationClip that = (FreeTextAnnotationClip) o;
        // Two clips without annotations are equal, and one with an annotation never equals one
        // without.
        if (getAnnotation() == null && that.getAnnotation() == null) {
            return true;
        } else if (getAnnotation() != null && that.getAnnotation() != null) {
            return Objects.equals(getAnnotation().getContents(), that.getAnnotation().getContents());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes 0 when no annotation is held and the contents otherwise, so it agrees with
        // equals.
        return Objects.hash(getAnnotation() == null ? Integer.valueOf(0) : getAnnotation().getContents());
    }

    public FreeTextAnnotationClip(FreeTextAnnotation annotation) {
        setAnnotation(annotation);
    }

    @Override
    public boolean copyTo(ClipboardManager clipboard) {
        BaseAnnotation annotation = getAnnotation();
        if (annotation instanceof FreeTextAnnotation) {
            // The clip label is the annotation's string property 2. A non-free-text annotation
            // copies nothing and returns false.
            clipboard.setPrimaryClip(ClipData.newPlainText(annotation.propertyManager.getString(2),
                    annotation.getContents()));
            return true;
        }
        return false;
    }
}
