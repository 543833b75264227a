/*
 * Circle annotation tool: it reports the CIRCLE tool and annotation group. It builds
 * CircleAnnotationOptions from the context's current color, fill color, thickness, alpha and
 * border style preset, with shape type CIRCLE.
 */
package com.pspdfkit.framework;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class CircleAnnotationTool extends AnnotationToolBase {

    public CircleAnnotationTool(final AnnotationContext annotationContext,
                                final AnnotationToolVariant variant) {
        super(annotationContext, variant);
        final PdfConfiguration configuration = annotationContext.getConfiguration();
        // The diagonal-snapping line preview is attached only when this configuration flag is set;
        // otherwise the constructor sets no drawing preview.
        if (configuration._access$001()) {
            setDrawingPreview(new LineDrawingPreview(configuration));
        }
    }

    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.CIRCLE;
    }

    @Override
    public AnnotationGroup getAnnotationGroup() {
        return AnnotationGroup.CIRCLE_ANNOTATIONS;
    }

    @Override
    protected TileRenderer createAnnotationOptions() {
        // The values are read from the context each time options are created, so later changes
        // take effect on the next call.
        final int color = annotationContext.getColor();
        final int fillColor = annotationContext.getFillColor();
        final float thickness = annotationContext.getThickness();
        final float alpha = annotationContext.getAlpha();
        return new CircleAnnotationOptions(color, fillColor, thickness, alpha, annotationContext.getBorderStylePreset(), ShapeDrawer.ShapeType.CIRCLE);
    }
}
