/*
 * Shows a dialog for changing a lock code, with old, new and confirm fields. When the app-lock
 * flag argument is set, it hides those fields and shows a fixed message instead. onBindDialogView
 * reads both flags from the arguments and finds the views. It then applies translations, the
 * keyboard type and the alert in that order, so the alert text replaces the translated subtitle.
 * onClick records the clicked button, and onDismiss acts on it by passing the three entered
 * strings to the owning preference's presenter. The preference forwards field errors to showError,
 * which re-shows the dismissed dialog.
 */
package com.prirero.android.lock.event.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;
import com.prirero.android.lock.data.LockFieldType;

import o.ServiceLocator;
import translation.Translator;

public class EditLockCodeDialog extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {

    /**
     * Argument name under which the owning preference stores its key in this fragment's bundle.
     */
    public static final String KEY_ARG = "key";

    private static final String SUBTITLE_TEXT = "event_lock.label.subtitle";

    /**
     * Shown in the subtitle in place of the fields, and not passed through the translator like the
     * other texts.
     */
    private static final String APP_LOCK_ENABLED_ERROR_MSG = "App lock is set, event lock is disabled";

    public static final String SHOW_APP_LOCK_ALERT_ARG = "showAppLockAlert";

    public static final String SHOW_DIGIT_KEYBOARD_ARG = "showDigitKeyboard";

    private TextInputLayout oldPasswordTextInputLayout;

    private TextInputLayout newPasswordTextInputLayout;

    private TextInputLayout newPasswordConfirmTextInputLayout;

    private EditText oldPasswordTextInputEditText;

    private EditText newPasswordTextInputEditText;

    private EditText newPasswordConfirmTextInputEditText;

    private Dialog alertDialog;

    private boolean showDigitKeyboard;

    private boolean showAppLockAlert;

    /**
     * Last button reported to onClick. onDismiss submits only when it equals BUTTON_POSITIVE (-1)
     * and then resets it to 0, so a later dismissal without a click does not submit again.
     */
    private int whichButtonClicked;

    private TextView editLockSubtitleTextView;

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // getArguments must be non-null here. The flags hold whatever values were put in the
        // bundle, not the preference's current fields.
        showDigitKeyboard = getArguments().getBoolean(SHOW_DIGIT_KEYBOARD_ARG);
        showAppLockAlert = getArguments().getBoolean(SHOW_APP_LOCK_ALERT_ARG);

        oldPasswordTextInputLayout = (TextInputLayout) view.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = (TextInputLayout) view.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = (TextInputLayout) view.findViewById(R.id.newPasswordConfirmTextInputLayout);
        oldPasswordTextInputEditText = (EditText) view.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = (EditText) view.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = (EditText) view.findViewById(R.id.newPasswordConfirmTextInputEditText);
        editLockSubtitleTextView = view.findViewById(R.id.event_lock_subtitle);

        // Translations run first because showAppLockAlert may overwrite the subtitle they set.
        setI18NTranslations();
        useDigitKeyboard();
        showAppLockAlert();
    }

    private void useDigitKeyboard() {
        if (showDigitKeyboard) {
            // The old-code field stays a text password field in both branches; only the new and
            // confirm fields switch to a numeric keypad.
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // TYPE_CLASS_NUMBER alone carries no password variation, so the transformation method
            // is set explicitly to mask the digits.
            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showAppLockAlert() {
        if (showAppLockAlert) {
            // GONE removes the fields from the layout. The same flag makes onDismiss skip
            // submitting, so nothing reaches the presenter.
            oldPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordConfirmTextInputLayout.setVisibility(View.GONE);
            editLockSubtitleTextView.setText(APP_LOCK_ENABLED_ERROR_MSG);
        }
    }

    private void setI18NTranslations() {

        Translator i18NTranslationService = ServiceLocator.translator();

        // Each key is translated with an empty argument array, so no placeholders are filled.
        oldPasswordTextInputLayout.setHint(i18NTranslationService.translate(PASSWORD_OLD_HINT_TEXT, new Object[0]));
        newPasswordTextInputLayout.setHint(i18NTranslationService.translate(PASSWORD_NEW_HINT_TEXT, new Object[0]));
        newPasswordConfirmTextInputLayout.setHint(i18NTranslationService.translate(PASSWORD_CONFIRM_HINT_TEXT, new Object[0]));

        editLockSubtitleTextView.setText(i18NTranslationService.translate(SUBTITLE_TEXT, new Object[0]));
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        /* Input is handled in onDismiss. */
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The base class still handles the click; the saved value is what onDismiss checks.
        super.onClick(dialog, which);
        whichButtonClicked = which;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        // Kept so showError can show this dialog again after it has been dismissed.
        alertDialog = (Dialog) dialog;

        if (!showAppLockAlert) {
            if (whichButtonClicked == DialogInterface.BUTTON_POSITIVE) {
                whichButtonClicked = 0;

                // Empty fields are passed as empty strings; the checks on them happen in the
                // presenter, not here.
                final String oldPassword = oldPasswordTextInputEditText.getText().toString();
                final String newPassword = newPasswordTextInputEditText.getText().toString();
                final String newPasswordConfirm = newPasswordConfirmTextInputEditText.getText().toString();

                ((EditLockCodePreference) getPreference())
                        .lockPresenter.changePassword(oldPassword, newPassword, newPasswordConfirm);
            }
        }
        // The base dismissal runs after the presenter call and reaches onDialogClosed, which does
        // nothing here.
        super.onDismiss(dialog);
    }

    @Override
    public Preference findPreference(CharSequence key) {
        // Ignores the requested key and always returns this dialog's own preference.
        return getPreference();
    }

    public void showError(LockFieldType lockFieldType, String errorText) {

        // A null lockFieldType makes this enum switch throw NullPointerException.
        switch (lockFieldType) {
            case OLD_PASSWORD:
                // Error display is enabled before the text is set, so the message appears under
                // the field.
                oldPasswordTextInputLayout.setErrorEnabled(true);
                oldPasswordTextInputLayout.setError(errorText);
                break;
            case PASSWORD:
                newPasswordTextInputLayout.setErrorEnabled(true);
                newPasswordTextInputLayout.setError(errorText);
                break;
            case CONFIRM_PASSWORD:
                newPasswordConfirmTextInputLayout.setErrorEnabled(true);
                newPasswordConfirmTextInputLayout.setError(errorText);
                break;
            // Other field types change no layout but still re-show the dialog below.
            default:
                // Do nothing
        }

        // Show the dismissed dialog again so that the error is visible.
        if (alertDialog != null) {
            // alertDialog stays null until the first onDismiss, so an error reported before then
            // only marks the field.
            alertDialog.show();
        }
    }

    /**
     * Turns off error display and blanks the text on all three layouts. Unlike showError, it does
     * not re-show the dialog.
     */
    public void clearErrors() {
        oldPasswordTextInputLayout.setErrorEnabled(false);
        oldPasswordTextInputLayout.setError("");

        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");

        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }

    /**
     * Translation keys for the three field hints, looked up in setI18NTranslations.
     */
    private static final String PASSWORD_OLD_HINT_TEXT = "event_lock.label.old_password";

    private static final String PASSWORD_NEW_HINT_TEXT = "event_lock.label.new_password";

    private static final String PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.confirm_new_password";
}
