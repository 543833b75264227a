/*
 * Builds note annotation configurations. The base i1 is set up for the NOTE tool with the color
 * and note icon properties. build calls e() first and then wraps the result of a() in a d2.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import shared.Annotation
import shared.NoteAnnotationConfigurationBuilder

/**
 * Contains note annotation options.
 */
class c2(context: Context) :
    i1<NoteAnnotationConfigurationBuilder>(
        context,
        AnnotationTool.NOTE,
        AnnotationProperty.COLOR,
        AnnotationProperty.NOTE_ICON
    ),
    NoteAnnotationConfigurationBuilder {

    override fun build(): Annotation {
        e()
        return d2(a())
    }
}
