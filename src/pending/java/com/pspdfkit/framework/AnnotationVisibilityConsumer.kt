/*
 * For every annotation in the consumed list, INVISIBLE and NOVIEW are dropped and HIDDEN follows
 * settings.AudioAttributesCompatParcelizer. The resulting set goes to
 * annotation.AudioAttributesCompatParcelizer before the owner's document view is notified of the
 * update.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationFlags

import o.containedTypeCount
import o.isScrap
import o.removeAndRecycleView

/**
 * Updates the visibility flags of each consumed annotation.
 */
internal class AnnotationVisibilityConsumer<T>(internal val owner: DocumentActionExecutor, internal val settings: isScrap) : containedTypeCount<T> {

    override fun accept(`object`: T) {
        // The consumed object must be a List at runtime, or this cast throws; its element type is
        // not checked until each element is used.
        for (annotation in `object` as List<removeAndRecycleView>) {
            val flagsSet = annotation.`MediaBrowserCompat$CustomActionResultReceiver`()

            // Update flags.
            flagsSet.remove(AnnotationFlags.INVISIBLE)
            flagsSet.remove(AnnotationFlags.NOVIEW)
            // HIDDEN is the only flag the settings can turn back on; the other two are cleared in
            // every case.
            if (settings.AudioAttributesCompatParcelizer) {
                flagsSet.add(AnnotationFlags.HIDDEN)
            } else {
                flagsSet.remove(AnnotationFlags.HIDDEN)
            }

            // Update annotation.
            CommonUtils.checkArgumentNotNull(flagsSet, "flags")
            annotation.AudioAttributesCompatParcelizer.a(16, flagsSet)
            DocumentActionExecutor.getDocumentView(owner).notifyAnnotationUpdated(annotation)
        }
    }
}
