/*
 * Shows a storage-full warning with a title, message and alert icon. It has no buttons, and the
 * user cannot cancel it.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;

import androidx.appcompat.app.AlertDialog;
import o.ServiceLocator;
import translation.Translator;

public class InsufficientSpaceDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no buttons and cancelling disabled, back presses and outside taps do nothing, so
        // only code can close the dialog.
        setCancelable(false);
        Translator tr = ServiceLocator.translator();
		return new AlertDialog.Builder(getActivity()).setTitle(tr
                .translate(/*l18n_android*/"general.insufficient_storage"))
                .setMessage(tr.translate(/*l18n_android*/"general.insufficient_storage_text"))
                .setIcon(R.drawable.alert)
				.create();
	}

}
