/*
 * Looks up the page layout of the received media annotation in the presenter's document view and
 * hands the stored rich media action to that page's media player.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.RichMediaExecuteAction
import o.BaseAnnotation
import o.MediaAnnotation
import o.ValueConsumer

/**
 * Forwards a rich media action to the media player of the annotation's page.
 */
internal class RichMediaActionConsumer<T>(private val document: DocumentPresenter,
                                          private val richMediaAction: RichMediaExecuteAction) :
        ValueConsumer<BaseAnnotation> {
    /**
     * Any value that is not a MediaAnnotation, null included, fails the cast and throws.
     */
    override fun accept(others: BaseAnnotation?) {
        val action = others as MediaAnnotation
        val documentView = DocumentPresenter.getDocumentView(document)
        val pageLayout = documentView.getPageLayout(action.properties.getInteger(1, Int.MIN_VALUE).toInt())
        // Without a page layout or a media player on it, the action is dropped and nothing
        // happens.
        if (pageLayout != null) {
            val pageMediaController = pageLayout.mediaPlayer
            if (pageMediaController != null) {
                pageMediaController.onRichMediaAction(richMediaAction)
            }
        }
    }
}
