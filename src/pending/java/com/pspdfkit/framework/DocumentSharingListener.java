/*
 * Reports the sharing dialog's outcome to its SharingDialogController: both callbacks clear the
 * controller's dialogShown flag, and accepting also starts the share action with the chosen
 * options.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.dialog.DocumentSharingDialog;

import common.SharingOptions;

class DocumentSharingListener implements DocumentSharingDialog.SharingDialogListener {
    final SharingDialogController owner;

    DocumentSharingListener(SharingDialogController sharingDialogController) {
        this.owner = sharingDialogController;
    }

    @Override
    public void onAccept(SharingOptions sharingOptions) {
        this.owner.dialogShown = false;
        this.owner.startShareAction(sharingOptions);
    }

    @Override
    public void onDismiss() {
        this.owner.dialogShown = false;
    }
}
