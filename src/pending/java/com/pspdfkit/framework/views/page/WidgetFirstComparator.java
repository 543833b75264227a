/*
 * Compares annotations only on whether their type is WIDGET, so sorting with it moves widget
 * annotations behind all others. Pairs of the same kind compare as 0, so a stable sort such as
 * List.sort keeps their existing order.
 */
package com.pspdfkit.framework.views.page;

import com.pspdfkit.annotations.AnnotationType;

import java.util.Comparator;

import o.removeAndRecycleView;

/** Orders widget annotations after all other annotations. */
class WidgetFirstComparator implements Comparator<removeAndRecycleView> {
    WidgetFirstComparator(h owner) {}

    boolean isWidgetAnnotation(removeAndRecycleView annotation) {
        return AnnotationType.WIDGET.equals(annotation.AudioAttributesImplApi21Parcelizer());
    }

    @Override
    public int compare(removeAndRecycleView a1, removeAndRecycleView a2) {
        if (isWidgetAnnotation(a1) && !isWidgetAnnotation(a2)) {
            return 1;
        } else if (!isWidgetAnnotation(a1) && isWidgetAnnotation(a2)) {
            return -1;
        } else {
            return 0;
        }
    }
}
