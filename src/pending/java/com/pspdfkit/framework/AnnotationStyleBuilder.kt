/*
 * Collects the style properties allowed for one annotation tool, out of color, thickness, border
 * style, line ends, line end fill color, note and alpha as handed to BaseStyleBuilder, and turns
 * them into an onRemoveStarting instance.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import o.onRemoveStarting

/** Builder for [onRemoveStarting] instances.  */
internal class AnnotationStyleBuilder(
    context: Context,
    annotationTool: AnnotationTool
) : BaseStyleBuilder<onRemoveStarting.IconCompatParcelizer>(
    context, annotationTool,
        AnnotationProperty.COLOR,
        AnnotationProperty.THICKNESS,
        AnnotationProperty.BORDER_STYLE,
        AnnotationProperty.LINE_ENDS,
        AnnotationProperty.LINE_ENDS_FILL_COLOR,
        AnnotationProperty.ANNOTATION_NOTE,
        AnnotationProperty.ANNOTATION_ALPHA
    ),
    onRemoveStarting.IconCompatParcelizer {

    override fun build(): onRemoveStarting {
        // Required properties are checked before the current properties are wrapped in
        // PropertiesWrapper2.
        checkRequiredPropertiesAvailable()
        return PropertiesWrapper2(properties)
    }
}
