/*
 * Annotation tool for drawing line annotations. It reports the LINE tool and the line annotation
 * group, and builds its style state from the annotation context's current style values.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class LineAnnotationCreator extends AnnotationToolBase {
    public LineAnnotationCreator(AnnotationContext annotationContext, AnnotationToolVariant annotationToolVariant) {
        super(annotationContext, annotationToolVariant);
    }

    @Override
    public AnnotationTool getTool() {
        return AnnotationTool.LINE;
    }

    @Override
    public AnnotationGroup getAnnotationType() {
        return AnnotationGroup.LINE_ANNOTATIONS;
    }

    @Override
    protected TileRenderer createStyleState() {
        // Reads every style value from the context at call time, so the shape reflects the color,
        // fill, thickness, alpha, border preset and line ends set at that moment.
        return new LineAnnotationShape(
                this.context.getColor(),
                this.context.getFillColor(),
                this.context.getThickness(),
                this.context.getAlpha(),
                this.context.getBorderStylePreset(),
                this.context.getLineEnds()
        );
    }
}
