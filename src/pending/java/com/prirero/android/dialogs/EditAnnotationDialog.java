package com.prirero.android.dialogs;

import android.content.DialogInterface;

import o.AnnotationEditText;
import o.DialogBuilder;
import o.Localizer;
import o.Translator;

/**
 * Edit variant of the annotation dialog: same arguments and editor as the base, with its own
 * Cancel, Delete and OK buttons.
 */
public class EditAnnotationDialog extends NewAnnotationDialog {

    public interface EditAnnotationListener{
    }

    private EditAnnotationListener editAnnotationDialogListener;
    public void setEditAnnotationListener(EditAnnotationListener l){
        editAnnotationDialogListener = l;
    }

    @Override
    protected DialogBuilder getDialogBuilder(final AnnotationEditText editText) {
        Translator translator = Localizer.getTranslator();
        // Starts from the base builder so the title and scrolling editor stay, then sets this
        // dialog's translated button labels.
        DialogBuilder builder = super.getDialogBuilder(editText);
        builder.setNegativeButton(translator.translate(/*l18n_android*/"general.cancel"), (dialog, which) -> {});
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
