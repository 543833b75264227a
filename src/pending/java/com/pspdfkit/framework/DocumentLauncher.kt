/*
 * Turns a start signal into a loaded result: it reads the fragment's context and the holder's
 * document sources, checks both, and returns the write() result of a setSlingshotDistance built
 * from them.
 */
package com.pspdfkit.framework

import io.reactivex.functions.Function
import o.performAccessibilityActionForItem
import o.setSlingshotDistance

/** Creates the loading result for the document sources of [documentHolder].  */
internal class DocumentLauncher(
    private val fragment: PdfViewOwner,
    private val documentHolder: AnnotationHost
) : Function<Boolean, Any> {
    /**
     * The start flag is not read; every call fetches the current sources again.
     */
    override fun apply(start: Boolean): Any {
        val context = fragment.requireContext()
        val documentSources = documentHolder.documentSources
        performAccessibilityActionForItem.IconCompatParcelizer()
        CommonUtils.checkNotNull(context, "context")
        CommonUtils.checkNotNull(documentSources, "documentSources")
        // The sources must not be empty; the check carries this message.
        CommonUtils.checkCollectionNotEmpty(
            documentSources,
            "At least one document source is required to open a PDF!"
        )

        return setSlingshotDistance(context, documentSources).write()
    }
}
