/*
 * Runs the share of one document from a host screen. showDialog either shares at once or opens the
 * sharing dialog, and startShare hands a ShareOperation to DocumentSharer and sends a "share"
 * event. The host reference is cleared by detach and set again by attach; showDialog, startShare
 * and dismissDialog all return early while it is null. attach also forwards to a running share
 * task, or reconnects a still-visible dialog to a new listener. The share action is fixed at
 * construction, taken from the target when one is given.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;

import o.ContextHost;
import internal.DocumentSharer;
import internal.ShareActionHandler;
import internal.ShareContext;
import internal.ShareOperation;
import internal.ShareTarget;
import internal.ShareTask;
import internal.ShareableDocument;
import internal.SharingDialogFactory;

/**
 * Controller for sharing the document, optionally using the provided
 * actionHandler to take over the sharing.
 */
public class DocumentSharingController {

    /**
     * Set by startShare and kept so detach and attach can notify the running task; a new share
     * replaces the reference.
     */
    private ShareTask shareTask;

    private ContextHost activity;
    private final ShareableDocument documentSource;
    private final SharingDialogFactory dialogFactory;
    private ShareActionHandler actionHandler;
    private final ShareTarget shareTarget;
    private final ShareAction shareAction;
    private final String documentName;
    private final int documentId;

    /**
     * Set true when the dialog is shown by showDialog or restored by attach.
     */
    boolean dialogShown;

    public DocumentSharingController(
        ContextHost activity, ShareableDocument documentSource,
        SharingDialogFactory factory,
        ShareActionHandler actionHandler,
        ShareAction shareAction,
        ShareTarget shareTarget,
        int documentId,
        String initialDocumentName) {
        this.activity = activity;
        this.documentSource = documentSource;
        this.dialogFactory = factory;
        this.actionHandler = actionHandler;
        this.shareTarget = shareTarget;
        // Without a target the given action is shared; a target brings its own action.
        this.shareAction = (shareTarget != null) ? shareTarget.shareAction : shareAction;
        this.documentId = documentId;
        this.documentName = initialDocumentName;
    }

    public boolean isDialogShown() {
        return dialogShown;
    }

    /**
     * Only drops the host and notifies the task; the task is not cancelled here.
     */
    public void detach() {
        activity = null;
        if (shareTask != null) shareTask.onDetach();
    }

    public void showDialog() {
        if (activity == null) return;

        // When this check fails, neither the action handler nor the dialog is used, and a null
        // name becomes an empty string.
        if (!ServiceLocator.getDocumentRegistry().isEnabled()) {
            // Share without the dialog, using only the document name.
            startShare(new ShareOperation((documentName != null) ? documentName : ""));
            return;
        }

        final DocumentSharingDialogConfiguration.IconCompatParcelizer builder = new DocumentSharingDialogConfiguration.IconCompatParcelizer(
            activity,
            shareAction,
            documentSource,
            this.documentId);
        // The name goes into the configuration only when it is non-empty; otherwise that builder
        // field is left untouched.
        if (!TextUtils.isEmpty(documentName)) {
            Checks.checkNotNull(documentName, "initialDocumentName");
            builder.AudioAttributesCompatParcelizer = documentName;
        }

        // A handler that returns a null operation falls through to the dialog, so a handler can
        // decline on each call.
        if (actionHandler != null) {
            final ShareOperation shareOperation = actionHandler.createShareOperation();
            if (shareOperation != null) {
                startShare(shareOperation);
                return;
            }
        }

        // Without a factory, null is passed to show as the dialog.
        final BaseDocumentSharingDialog dialog = dialogFactory != null ? dialogFactory.createDialog() : null;
        // Marked before show is called, so the flag is already true while the dialog is being
        // shown.
        dialogShown = true;

        DocumentSharingDialog.show(
            dialog,
            activity.getSupportFragmentManager(),
            DocumentSharingDialogConfiguration.AudioAttributesCompatParcelizer(
                builder.IconCompatParcelizer,
                builder.AudioAttributesImplApi26Parcelizer,
                builder.read,
                builder.RemoteActionCompatParcelizer,
                builder.AudioAttributesCompatParcelizer,
                builder.write,
                builder.AudioAttributesImplBaseParcelizer),
            new SharingDialogListener(this));
    }

    /**
     * A running task takes precedence: it is re-attached to the new host and no dialog is
     * restored. Otherwise a dialog still present in the fragment manager gets a fresh listener
     * bound to this controller.
     */
    public void attach(ContextHost activity) {
        this.activity = activity;
        if (shareTask != null) {
            shareTask.onAttach(activity);
        } else if (DocumentSharingDialog.isVisible(activity.getSupportFragmentManager())) {
            DocumentSharingDialog.restore(activity.getSupportFragmentManager(),
                    new SharingDialogListener(this));
            dialogShown = true;
        }
    }

    private void startShare(ShareOperation shareOperation) {
        if (activity == null) return; // Activity is detached.

        // With a target, both the share context and the event use the target, and the event also
        // records its package name. Without one, only the action is used and logged.
        if (shareTarget != null) {
            shareTask = DocumentSharer.shareDocument(new ShareContext(activity, shareTarget), documentSource, shareOperation);

            ServiceLocator.getSearchCache()
                .event("share")
                .param("package_name", shareTarget.packageName)
                .param("action", shareTarget.shareAction.name())
                .send();
        } else {
            shareTask = DocumentSharer.shareDocument(new ShareContext(activity, shareAction), documentSource, shareOperation);

            ServiceLocator.getSearchCache().event("share").param("action", shareAction.name()).send();
        }
    }

    /**
     * Hides the dialog through the fragment manager only; dialogShown is left as it was.
     */
    public void dismissDialog() {
        if (activity == null) return;

        DocumentSharingDialog.hide(activity.getSupportFragmentManager());
    }
}
