/*
 * Shows a Material alert dialog for entering an annotation. onCreateDialog reads the title, hint
 * and initial text from the fragment arguments. It puts an AnnotationEditText inside a ScrollView
 * and passes it to getDialogBuilder, which subclasses override to change the buttons. OK and
 * Cancel check the optional AnnotationListener that callers set before the dialog is shown.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import o.AnnotationEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import o.ServiceLocator;
import translation.Translator;

public class NewAnnotationDialog extends DialogFragment {

	/**
	 * These are argument keys; callers put the title, hint and starting text into the fragment's
	 * arguments Bundle under these names.
	 */
	public static final String ANNOTATION_TEXT_ARG = "ANNOTATION_TEXT_ARG";
	public static final String ANNOTATION_TITLE_ARG = "ANNOTATION_TITLE_ARG";
	public static final String ANNOTATION_HINT_ARG = "ANNOTATION_HINT_ARG";
	
	private String annotationTitleArg;
	private String annotationHintArg;
	private String annotationTextArg;
	
	public interface AnnotationListener {
	}
	
	private AnnotationListener annotationDialogListener;

	public void setNewAnnotationListener(AnnotationListener l) {
		this.annotationDialogListener = l;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is created, since getArguments() is used without
		// a null check. A missing key just yields a null title, hint or text.
		annotationTitleArg = getArguments().getString(ANNOTATION_TITLE_ARG);
		annotationHintArg = getArguments().getString(ANNOTATION_HINT_ARG);
		annotationTextArg = getArguments().getString(ANNOTATION_TEXT_ARG);
		// A new field is built on every dialog creation and filled again from the arguments, not
		// from any earlier edit.
		final AnnotationEditText editText = new AnnotationEditText(getActivity(), null);
		editText.setHint(annotationHintArg);
		editText.setText(annotationTextArg);
		return getDialogBuilder(editText).create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Returns the builder without calling create(), so an override can call this method and then
	 * replace buttons before the dialog is built.
	 */
	protected MaterialAlertDialogBuilder getDialogBuilder(final AnnotationEditText editText) {
		ScrollView scroll = new ScrollView(getActivity());
		// The scroll view fills the dialog's content area, so a long annotation scrolls instead of
		// stretching the dialog.
		scroll.setLayoutParams(new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.MATCH_PARENT));
		scroll.addView(editText);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (annotationDialogListener != null) {
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Translator tr = ServiceLocator.translator();
		return new MaterialAlertDialogBuilder(getActivity()).setTitle(annotationTitleArg).setView(scroll)
				.setPositiveButton(tr.translate(/*l18n_android*/"general.ok"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (annotationDialogListener != null) {
							editText.getText();
						}
					}
				})
				.setNegativeButton(tr.translate(/*l18n_android*/"general.cancel"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (annotationDialogListener != null) {
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		// For a retained fragment, clearing the dismiss message stops the view teardown on a
		// configuration change from dismissing the fragment along with its dialog.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
