/*
 * Builds an alert dialog from a title and a message passed as fragment arguments, then lets
 * subclasses add their buttons through a hook before the dialog is created. showSelf stores the
 * texts as arguments and shows the dialog under the tag that subclasses name, so the texts are
 * still there when the fragment is recreated.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import o.ServiceLocator;
import translation.Translator;

/**
 * A dialog with a title, a message and an OK button; subclasses set their own buttons in
 * onBuilderConstructed and their tag prefix in getDialogPrefixName.
 */
public class SimpleDialog extends DialogFragment {
    private static final String TITLE = "SimpleDialog.title";
    private static final String MESSAGE = "SimpleDialog.message";

    /**
     * A no-op click listener: the button only dismisses the dialog, which AlertDialog does on any
     * button click.
     */
    protected static final DialogInterface.OnClickListener emptyListener = (dialog, which) -> { };

    protected final Translator trHelper = ServiceLocator.translator();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog shown without showSelf has no arguments, and then gets an empty title and
        // message.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(arguments.getString(TITLE, ""))
                .setMessage(arguments.getString(MESSAGE, ""));
        onBuilderConstructed(builder);
        return builder.create();
    }

    protected void onBuilderConstructed(AlertDialog.Builder builder) {
        builder.setPositiveButton(trHelper.translate("general.ok"), emptyListener);
    }

    public void showSelf(FragmentManager manager, String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        setArguments(arguments);
        show(manager, getDialogPrefixName());
    }

    public String getDialogPrefixName() {
        return "simple_dialog";
    }
}
