/*
 * Shares a document through a share action, either by launching a share task at once when the
 * document registry reports sharing disabled, or by showing a sharing dialog whose listener calls
 * back into this controller. The host context is held between attach and detach, and show and
 * startShareAction return early while none is attached. The launched task handle is kept so that
 * detach and attach can pass lifecycle changes on to it. Without a task, attach restores the
 * listener of a dialog that is still visible after the host is recreated.
 */
package com.pspdfkit.framework;

import android.text.TextUtils;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.ui.dialog.BaseDocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialog;
import com.pspdfkit.ui.dialog.DocumentSharingDialogConfiguration;

import o.ContextHost;
import o.DialogProvider;
import o.ShareNameCallback;
import o.ShareTask;
import o.ShareTaskHandle;
import o.ShareTaskLauncher;
import o.ShareableDocument;

/**
 * Handles sharing a document with a {@link ShareAction}, either directly through a {@link ShareTask}
 * or after showing the {@link DocumentSharingDialog}.
 */
public class SharingDialogController {
    private final ShareAction shareAction;
    private final int sharingFlags;
    private final String initialDocumentName;
    private final ShareableDocument document;
    private ContextHost activity;
    private DialogProvider dialogProvider;
    /**
     * Set true by show and by attach when a visible dialog is restored; this class never resets
     * it.
     */
    boolean dialogShown;
    /**
     * Kept after detach so that a later attach reattaches the running task instead of restoring a
     * dialog.
     */
    private ShareTaskHandle shareTask;

    public SharingDialogController(ContextHost activity, ShareableDocument document, DialogProvider dialogProvider,
                                   ShareAction shareAction, int sharingFlags, String initialDocumentName) {
        this.activity = activity;
        this.document = document;
        this.dialogProvider = dialogProvider;
        this.shareAction = shareAction;
        this.sharingFlags = sharingFlags;
        this.initialDocumentName = initialDocumentName;
    }

    /**
     * Detaches from the current activity and from the running share task, if any.
     */
    public void detach() {
        // With no host, show and startShareAction return early until attach supplies a new one.
        activity = null;
        if (shareTask != null) {
            shareTask.onDetach();
        }
    }

    public void show() {
        if (activity == null) {
            return;
        }

        // Share directly without showing the dialog.
        if (!ServiceLocator.getDocumentRegistry().isSharingEnabled()) {
            // A null initial name becomes an empty string, so the callback always receives a
            // non-null filename.
            String filename = initialDocumentName != null ? initialDocumentName : "";
            startShareAction(new ShareNameCallback(filename));
            return;
        }

        DocumentSharingDialogConfiguration.IconCompatParcelizer builder = new DocumentSharingDialogConfiguration.IconCompatParcelizer(activity, shareAction, document, sharingFlags);
        // Only a non-empty name is copied into the builder; null or "" leaves the builder's
        // default.
        if (!TextUtils.isEmpty(initialDocumentName)) {
            String initialDocumentName = this.initialDocumentName;
            CommonUtils.checkNotNull(initialDocumentName, "initialDocumentName");
            builder.AudioAttributesCompatParcelizer = initialDocumentName;
        }

        ContextHost activity = this.activity;
        CommonUtils.checkNotNull(activity, "context");
        builder.AudioAttributesImplBaseParcelizer = true;
        builder.IconCompatParcelizer = UiUtils.getLocalizedString(activity, 2132017696);
        builder.AudioAttributesImplApi26Parcelizer = UiUtils.getLocalizedString(activity, 2132017695);
        builder.write = true;
        // Without a provider, null is passed as the dialog to DocumentSharingDialog.show.
        BaseDocumentSharingDialog dialog = dialogProvider != null ? dialogProvider.create() : null;
        // Set before showing, so isDialogShown already returns true when show returns.
        dialogShown = true;
        DocumentSharingDialog.show(dialog, activity.getSupportFragmentManager(),
                DocumentSharingDialogConfiguration.AudioAttributesCompatParcelizer(builder.IconCompatParcelizer,
                        builder.AudioAttributesImplApi26Parcelizer, builder.read,
                        builder.RemoteActionCompatParcelizer, builder.AudioAttributesCompatParcelizer,
                        builder.write, builder.AudioAttributesImplBaseParcelizer),
                new SharingDialogListener(this));
    }

    public void attach(ContextHost activity) {
        this.activity = activity;

        // Restore the listener.
        if (shareTask != null) {
            // A running task takes precedence, and the dialog restore below is skipped while a
            // handle exists.
            shareTask.onAttach(activity);
            return;
        }

        // The activity must be non-null here, because getSupportFragmentManager is called on it
        // directly.
        if (DocumentSharingDialog.isVisible(activity.getSupportFragmentManager())) {
            DocumentSharingDialog.restore(activity.getSupportFragmentManager(), new SharingDialogListener(this));
            dialogShown = true;
        }
    }

    private void startShareAction(ShareNameCallback listener) {
        if (activity == null) {
            return;
        }

        ShareableDocument document = this.document;
        ShareAction shareAction = this.shareAction;
        ShareTask shareTask = new ShareTask(activity, shareAction);
        // The new handle replaces any earlier one, so only the latest task receives attach and
        // detach.
        this.shareTask = ShareTaskLauncher.launch(shareTask, document, listener);

        // Logs an event named "share" with the action's enum name after the task is launched.
        ServiceLocator.getSearchCache().newEvent("share").addParam("action", shareAction.name()).send();
    }

    public boolean isDialogShown() {
        return dialogShown;
    }
}
