/*
 * Listens to a document print dialog on behalf of a PrintController. Either outcome clears the
 * controller's dialogShown flag. Accepting also writes the controller's document to the output
 * with the chosen options, then sends a "print" event tagged with the options' processing mode.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.dialog.DocumentPrintDialog;

import common.DocumentPrintWriter;
import common.PrintOptions;
import common.PrintOutput;

class PrintDialogCallback implements DocumentPrintDialog.PrintDialogListener {
    final PrintController owner;
    final PrintOutput outputFile;

    PrintDialogCallback(PrintController owner, PrintOutput outputFile) {
        this.owner = owner;
        this.outputFile = outputFile;
    }

    @Override
    public void onAccept(PrintOptions acceptDecisionType) {
        owner.dialogShown = false;
        DocumentPrintWriter.getInstance().write(outputFile, owner.document, acceptDecisionType);
        // The event is sent only after the write call returns, so a write that throws sends no
        // event.
        ServiceLocator.getSearchCache().newEvent("print").addAttribute("processing_mode", acceptDecisionType.processingMode.name()).send();
    }

    @Override
    public void onDismiss() {
        owner.dialogShown = false;
    }
}
