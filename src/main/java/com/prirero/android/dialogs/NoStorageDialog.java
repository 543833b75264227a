/*
 * Shows a missing-SD-card warning with a title, message and alert icon. It has no buttons, and the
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

public class NoStorageDialog extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Together with the lack of buttons, this leaves the user no way to dismiss the dialog;
		// the code must close it.
		setCancelable(false);
		Translator tr = ServiceLocator.translator(); 
		return new AlertDialog.Builder(getActivity())
                .setTitle(tr.translate(/*l18n_android*/"general.sd_card_missed"))
                .setMessage(tr.translate(/*l18n_android*/"general.insert_sd_card"))
                .setIcon(R.drawable.alert)
				.create();
	}

}
