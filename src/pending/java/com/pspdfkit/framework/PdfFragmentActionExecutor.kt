/*
 * Handles embedded-file actions for a PdfFragment. executeAction starts an asynchronous lookup of
 * the named file through the document's embeddedFilesProvider and attaches EmbeddedFileConsumer to
 * the result. openEmbeddedFile wraps the context and a file in removeNonDecorViews, runs that on
 * the thumbnail cache's scheduler and hands the outcome, with the page index, to
 * PreparedEmbeddedFileConsumer.
 */
package com.pspdfkit.framework

import android.text.TextUtils

import com.pspdfkit.ui.PdfFragment

import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.single.SingleSubscribeOn

import o.ParcelableVolumeInfo
import o.findSymbol
import o.getOldPosition
import o.isAdapterPositionUnknown
import o.isFinal
import o.isRecyclable
import o.onSecondaryPointerUp
import o.removeNonDecorViews
import o.setPivotX

class PdfFragmentActionExecutor(private val fragment: PdfFragment) : ActionExecutor {

    override fun executeAction(action: getOldPosition, documentListener: isAdapterPositionUnknown?): Boolean {
        val embeddedAction = action as isRecyclable
        var result = false
        // An action with a null or empty name, or a fragment with no document, is reported as not
        // handled.
        if (TextUtils.isEmpty(embeddedAction.read) || fragment.document == null) {
            return result
        }

        // The action counts as handled once the lookup starts; whether the file is found does not
        // change the return value.
        result = true
        val document = fragment.document!!
        document.embeddedFilesProvider.getEmbeddedFileWithFileNameAsync(embeddedAction.read!!, true)
            .IconCompatParcelizer(EmbeddedFileConsumer(this, embeddedAction), Functions.write, Functions.IconCompatParcelizer)
        return result
    }

    companion object {
        @JvmStatic
        fun openEmbeddedFile(executor: PdfFragmentActionExecutor, embeddedFile: setPivotX, pageIndex: Int) {
            val context = executor.fragment.requireContext()
            CommonUtils.checkArgumentNotNull(context, "context")
            CommonUtils.checkArgumentNotNull(embeddedFile, "embeddedFile")
            onSecondaryPointerUp.read(context)
            val single = findSymbol.write(removeNonDecorViews(context, embeddedFile))
            val scheduler = ServiceLocator.getThumbnailCache().getScheduler()
            isFinal.write(scheduler, "scheduler is null")
            // SingleSubscribeOn moves the subscription onto the thumbnail cache's scheduler, so
            // the wrapped work does not run on the calling thread.
            var subscribed: findSymbol<*> = SingleSubscribeOn(single, scheduler)
            // Apply the assembly hook if one is installed.
            val onSingleAssembly = ParcelableVolumeInfo.ResultReceiver
            if (onSingleAssembly != null) {
                subscribed = ParcelableVolumeInfo.AudioAttributesCompatParcelizer(onSingleAssembly, subscribed) as findSymbol<*>
            }
            subscribed.RemoteActionCompatParcelizer(PreparedEmbeddedFileConsumer(executor, pageIndex), Functions.write)
        }
    }

}
