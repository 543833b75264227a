/*
 * Reuses the annotation dialog's scrollable text field and turns it into an edit dialog with
 * Cancel, Delete and OK buttons. The listener is stored through setEditAnnotationListener and only
 * checked for null when OK is pressed.
 */
package com.prirero.android.dialogs;

import android.content.DialogInterface;

import o.AnnotationEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import o.ServiceLocator;
import translation.Translator;

public class EditAnnotationDialog extends NewAnnotationDialog {

    public interface EditAnnotationListener{
    }

    private EditAnnotationListener editAnnotationDialogListener;
    public void setEditAnnotationListener(EditAnnotationListener l){
        editAnnotationDialogListener = l;
    }

    @Override
    protected MaterialAlertDialogBuilder getDialogBuilder(final AnnotationEditText editText) {
        Translator translator = ServiceLocator.translator();
        // The parent builder already has OK and Cancel buttons, so the calls below replace them on
        // the same builder instead of adding new ones.
        MaterialAlertDialogBuilder builder = super.getDialogBuilder(editText);
        builder.setNegativeButton(translator.translate(/*l18n_android*/"general.cancel"), (dialog, which) -> {});
        // An empty click handler still lets the button close the dialog, because AlertDialog
        // dismisses itself after a button click.
        builder.setNeutralButton(translator.translate(/*l18n_android*/"general.delete"), (dialog, which) -> {
        });
        builder.setPositiveButton(translator.translate(/*l18n_android*/"general.ok"), (dialog, which) -> {
            if (editAnnotationDialogListener != null){
                editText.getText();
            }
        });
        return builder;
    }
}
