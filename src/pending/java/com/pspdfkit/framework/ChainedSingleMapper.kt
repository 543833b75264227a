package com.pspdfkit.framework

import common.Document
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Emits the given document once its page cache has been prepared.
 */
internal object ChainedSingleMapper : Function<Any, Any> {
    /**
     * Returns a Single rather than the document, so use it with flatMap to wait for preparation.
     */
    override fun apply(document: Any): Any {
        return ServiceLocator.getPageCache()
            .prepare(document as Document).andThen(Single.just(document))
    }
}
