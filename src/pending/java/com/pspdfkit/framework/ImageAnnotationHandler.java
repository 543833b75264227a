/*
 * Annotation mode handler for the image tool in the image annotation group; it loads images from
 * an inherited image source, and selecting a URI has no effect.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import shared.ImageSource;

public class ImageAnnotationHandler extends BaseAnnotationModeHandler {
    public ImageAnnotationHandler(AnnotationContext annotationcontext, AnnotationToolVariant annotationtoolvariant) {
        super(annotationcontext, annotationtoolvariant);
    }

    @Override
    public AnnotationTool getTool() {
        return AnnotationTool.IMAGE;
    }

    @Override
    public AnnotationGroup getGroup() {
        return AnnotationGroup.IMAGE_ANNOTATIONS;
    }

    @Override
    protected String getFragmentTag() {
        // The fixed prefix plus the variant gives each tool variant its own fragment tag.
        return TagBuilder.start("com.pspdfkit.ui.GalleryImageStampAnnotationModeHandler.FRAGMENT_TAG.").append(variant).toString();
    }

    @Override
    protected void loadImages() {
        // The field is read once so the null check and the load act on the same instance.
        ImageSource imageSource = this.imageSource;
        if (imageSource != null) {
            imageSource.load();
        }
    }

    @Override
    protected void onUriSelected(Uri uri) {
    }
}
