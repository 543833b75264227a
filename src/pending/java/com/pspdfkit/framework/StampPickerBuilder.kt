package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.stamps.StampPickerItem
import o.StampAnnotationConfiguration

/**
 * Builder for an annotation configuration holding the available stamp picker items.
 */
class StampPickerBuilder
/**
 * Constructor for the builder.
 *
 * @param context Any context instance to acquire needed resources
 */
(private val context: Context) :
        BaseAnnotationBuilder<StampAnnotationConfiguration.Builder>(AnnotationProperty.ANNOTATION_NOTE),
        StampAnnotationConfiguration.Builder {

    fun setAvailableStampPickerItems(stampPickerItems: List<StampPickerItem>): StampAnnotationConfiguration.Builder {
        // The list is copied, so later changes to the caller's list do not reach the
        // configuration.
        properties.put(PropertyKey.AVAILABLE_STAMP_PICKER_ITEMS, ArrayList(stampPickerItems))
        return this
    }

    override fun build(): StampAnnotationConfiguration {
        // Default stamp items apply only when none were set; an explicitly set empty list is kept.
        if (properties[PropertyKey.AVAILABLE_STAMP_PICKER_ITEMS] == null) {
            properties.put(PropertyKey.AVAILABLE_STAMP_PICKER_ITEMS, StampPickerItem.getDefaultStampPickerItems(context))
        }
        return AnnotationConfiguration(properties)
    }
}
