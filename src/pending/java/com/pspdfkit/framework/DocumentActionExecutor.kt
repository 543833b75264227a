/*
 * Runs a DocumentAction against the document currently shown in a DocumentView, doing the work on
 * a background scheduler and handing the results to a main-thread consumer.
 */
package com.pspdfkit.framework

import com.pspdfkit.framework.views.document.DocumentView
import common.Action
import common.ActionCallback
import common.DocumentAction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * An executor capable of executing document action instances.
 */
class DocumentActionExecutor(private val documentView: DocumentView) : ActionExecutor {
    /**
     * Returns false only when the view has no document; otherwise it returns true once the work is
     * scheduled, before any result arrives, and errors go to HideActionErrorHandler.
     */
    override fun executeAction(action: Action, callback: ActionCallback?): Boolean {
        val documentAction = action as DocumentAction
        val document = documentView.document
        if (document == null) {
            return false
        }

        Observable.defer<List<Any>> {
            return@defer DocumentAction.createObservable(documentAction, document)
        }.subscribeOn((document as AnnotationHost).getScheduler(5))
            .doOnNext { results -> DocumentAction.writeResults(documentAction, results) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DocumentActionResultConsumer(this, documentAction), HideActionErrorHandler.INSTANCE)


        return true
    }
}
