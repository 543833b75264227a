package com.prirero.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;

import o.DialogBuilder;
import o.Localizer;
import o.Translator;

public class NoStorageDialog extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Not cancelable and has no buttons, so only code can close it.
		setCancelable(false);
		Translator tr = Localizer.getTranslator(); 
		return new DialogBuilder(getActivity())
                .setTitle(tr.translate(/*l18n_android*/"general.sd_card_missed"))
                .setMessage(tr.translate(/*l18n_android*/"general.insert_sd_card"))
                .setIcon(R.drawable.alert)
				.create();
	}

}
