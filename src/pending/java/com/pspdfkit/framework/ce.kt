/*
 * Writes a processed document to a content URI and returns the run as a completion. call opens the
 * URI for writing and then checks the license. It adds a write step to the PdfProcessorTask
 * builder and builds save options from that builder. The builder, the options and the stream then
 * feed a ProcessorFlowSource. The flow's last result is wrapped in a CompletionFromResult and
 * passed through the assembly hook when one is set.
 */
package com.pspdfkit.framework

import android.net.Uri
import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import io.reactivex.BackpressureStrategy
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.concurrent.Callable
import shared.AssemblyHooks
import shared.CompletionFromResult
import shared.CompletionResult
import shared.ProcessedDocument
import shared.ProcessorFlowSource
import shared.ProcessorSaveOptionsFactory
import shared.ResultFlow

internal class ce<V>(
    private val a: xd,
    private val b_3: Uri,
    private val c: ProcessedDocument
) : Callable<Any?> {
    override fun call(): Any? {
        // A missing target is returned as an error result, not thrown, so the caller receives it
        // like any other completion.
        val fileOutputStream: OutputStream? = try {
            a.requireContext().getContentResolver().openOutputStream(b_3, "w")
        } catch (e: FileNotFoundException) {
            return CompletionResult.error(e)
        }

        val processorBuilder = PdfProcessorTask.IconCompatParcelizer(c)

        // A failed license check here is thrown, unlike the missing-file case above, which is
        // returned as an error result.
        if (!b.j().h()) {
            throw InvalidPSPDFKitLicenseException("Redacting requires Redaction License.")
        }

        processorBuilder.AudioAttributesCompatParcelizer.add(
            PdfProcessorTask.RemoteActionCompatParcelizer(PdfProcessorTask::write)
        )


        // If openOutputStream gives null, processor stays null and call returns null instead of a
        // completion.
        val processor = fileOutputStream?.run {
            ProcessorSaveOptionsFactory.fromTask(processorBuilder).also {
                if (!b.j().b()) {
                    throw InvalidPSPDFKitLicenseException("Your current license does not allow creation of new PDF documents.")
                }
                requireNotNull(this) { "Output stream must not be null!" }
                requireNotNull(it) { "Processor save options must not be null!" }
            }
        }

        // lastOrError keeps only the final emitted result, or signals an error if the flow ends
        // without emitting one.
        return processor?.run { ProcessorFlowSource(processorBuilder, this, fileOutputStream) }
            ?.let { ResultFlow.create(it, BackpressureStrategy.MISSING) }
            ?.lastOrError()?.let { CompletionFromResult(it) }?.let {
                // With no hook registered, the completion is returned unchanged.
                val hook = AssemblyHooks.onCompletionAssembly
                if (hook != null) AssemblyHooks.applyHook(hook, it) else it
            }
    }
}
