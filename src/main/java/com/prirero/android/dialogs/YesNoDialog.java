package com.prirero.android.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Adds OK and Cancel buttons to a SimpleDialog, using click listeners stored from showSelf.
 */
public class YesNoDialog extends SimpleDialog {
	
	/**
	 * Both default to the inherited empty listener, so a button with no caller-supplied handler
	 * just closes the dialog.
	 */
	private DialogInterface.OnClickListener onYesListener = emptyListener;
	private DialogInterface.OnClickListener onNoListener = emptyListener;

	@Override
	protected void onBuilderConstructed(AlertDialog.Builder builder) {	
        builder.setPositiveButton(trHelper.translate(/*l18n_android*/"general.ok"), onYesListener);
        builder.setNeutralButton(trHelper.translate(/*l18n_android*/"general.cancel"), onNoListener);
	}
	
	public void showSelf(FragmentManager manager, String title, String message, DialogInterface.OnClickListener onYes){
		// Passing null for onNo keeps whatever Cancel handler is already stored, which is the
		// empty listener unless an earlier call set one.
		showSelf(manager, title, message, onYes, null);
	}
	
	public void showSelf(FragmentManager manager, String title, String message, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo){
		// A null listener never overwrites a stored one, so handlers from an earlier showSelf call
		// on the same instance remain in place.
		if(onYes!=null){
			onYesListener = onYes;
		}
		if(onNo!=null){
			onNoListener = onNo;
		}
		super.showSelf(manager, title, message);
	}

	@Override
	public String getDialogPrefixName() {
		return "yes_no_dialog";
	}
}
