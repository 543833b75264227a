/*
 * Holds one annotation for copy and paste, and builds clipboard entries either from system clip
 * data or from an annotation that is detached from its document. fromClipData turns an image clip
 * into a StampAnnotationClip keyed by its Uri and a plain-text clip into a FreeTextAnnotationClip.
 * It reuses the passed entry when that entry already matches, so repeated reads of the same clip
 * keep one object. fromAnnotation picks the subclass by annotation type and refuses annotations
 * still bound to a native one. Subclasses change the held annotation through setAnnotation.
 */
package com.pspdfkit.framework;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.FreeTextAnnotation;

import o.Annotation;
import o.StampAnnotation;

public class AnnotationClipboard {
    private Annotation annotation = null;

    AnnotationClipboard() {
    }

    @Nullable
    public static AnnotationClipboard fromClipData(@NonNull ClipData clipData, AnnotationClipboard annotationClipboard) {
        if (clipData.getDescription().hasMimeType("image/*")) {
            Uri uri = clipData.getItemAt(0).getUri();
            if (uri == null) {
                return null;
            }
            if (!(annotationClipboard instanceof StampAnnotationClip) || !uri.equals(((StampAnnotationClip) annotationClipboard).getImageUri())) {
                return new StampAnnotationClip(uri);
            }
            return annotationClipboard;
        } else if (!clipData.getDescription().hasMimeType("text/plain")) {
            return null;
        } else {
            CharSequence text = clipData.getItemAt(0).getText();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            if (!(annotationClipboard instanceof FreeTextAnnotationClip)) {
                return new FreeTextAnnotationClip(text.toString());
            }
            ((FreeTextAnnotationClip) annotationClipboard).updateText(text.toString());
            return annotationClipboard;
        }
    }

    /**
     * The base entry writes nothing to the system clipboard and reports false.
     */
    public boolean copyTo(@NonNull ClipboardManager clipboardManager) {
        return false;
    }

    public void clear() {
        this.annotation = null;
    }

    private AnnotationClipboard(Annotation annotation) {
        this.annotation = annotation;
    }

    public static AnnotationClipboard fromAnnotation(@NonNull Annotation annotation) {
        // An annotation counts as detached when it has no native holder or its holder has no
        // native annotation. Anything else reaches the IllegalStateException below.
        boolean detached = false;
        if (annotation.nativeHolder == null || annotation.holder.getNativeAnnotation() == null) {
            detached = true;
        }
        if (detached) {
            if (annotation instanceof FreeTextAnnotation) {
                return new FreeTextAnnotationClip((FreeTextAnnotation) annotation);
            }
            if (annotation instanceof StampAnnotation) {
                return new StampAnnotationClip((StampAnnotation) annotation);
            }
            return new AnnotationClipboard(annotation);
        }
        throw new IllegalStateException("Annotation must be detached from document before it can be added to clipboard!");
    }

    public boolean hasAnnotation() {
        return this.annotation != null;
    }

    public Annotation getAnnotation() {
        return this.annotation;
    }

    protected void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
    }
}
