/*
 * Hosts a change-password form with old, new and confirm fields and acts as the view for a
 * ChangePasswordPresenter built in onCreate over the lock data repository. The OK button hands the
 * three raw field texts to the presenter, which drives the rest by calling back into this view.
 * showKeyboard picks input types, showError and clearErrors mark fields, the show methods set the
 * title, subtitle, hints and toasts, and hide closes the dialog. The presenter is started on each
 * onResume, after onCreateView has bound the views it updates. setOnDismissListener must be called
 * before the dialog is dismissed, because onDismiss forwards to it.
 */
package com.prirero.android.lock.app.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.roche.mytrialconnect.R;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockType;

import com.google.android.material.textfield.TextInputEditText;

import o.ChangePasswordContract;
import o.ChangePasswordPresenter;
import o.ServiceLocator;
import o.SystemUtils;

/**
 * Dialog that lets the user change the lock password or PIN
 */
public class EditLockDialog extends DialogFragment implements ChangePasswordContract.View {

    /**
     * Created in onCreate, so it exists before onCreateView wires the OK click that uses it.
     */
    private ChangePasswordContract.Presenter userActionListener;
    private TextInputLayout newPasswordConfirmTextInputLayout;
    private TextInputLayout newPasswordTextInputLayout;
    private TextInputLayout oldPasswordTextInputLayout;
    private TextInputEditText newPasswordConfirmTextInputEditText;
    private TextInputEditText newPasswordTextInputEditText;
    private TextInputEditText oldPasswordTextInputEditText;
    private TextView editLockSubtitleTextView;
    private DialogInterface.OnDismissListener dismissListener;

    private Button okButton;
    private Button cancelButton;

    /**
     * Fixed labels applied to the buttons in onCreateView; nothing in this class changes them.
     */
    private String okText = "OK";
    private String cancelText = "CANCEL";

    public static EditLockDialog newInstance() {
        return new EditLockDialog();
    }

    public EditLockDialog() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NORMAL keeps a title area, which showTitle fills through getDialog().
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

        userActionListener = new ChangePasswordPresenter(
                ServiceLocator.lockDataRepository(), this
        );
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View dialogView = inflater.inflate(R.layout.fragment_edit_lock, container, false);

        oldPasswordTextInputLayout = dialogView.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = dialogView.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = dialogView.findViewById(R.id.newPasswordConfirmTextInputLayout);

        oldPasswordTextInputEditText = dialogView.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = dialogView.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = dialogView.findViewById(R.id.newPasswordConfirmTextInputEditText);

        editLockSubtitleTextView = dialogView.findViewById(R.id.edit_lock_subtitle);

        //buttons
        okButton = dialogView.findViewById(R.id.ok);
        cancelButton = dialogView.findViewById(R.id.cancel);

        // These buttons belong to this fragment's own layout, not the platform dialog's button
        // bar, so their labels are set here.
        okButton.setText(okText);
        cancelButton.setText(cancelText);

        initListener();

        return dialogView;
    }


    private void initListener() {
        okButton.setOnClickListener(v -> {
            // The text is not trimmed or checked here; the presenter gets the fields exactly as
            // typed, spaces included.
            final String oldPassword = oldPasswordTextInputEditText.getText().toString();
            final String newPassword = newPasswordTextInputEditText.getText().toString();
            final String newPasswordConfirm = newPasswordConfirmTextInputEditText.getText().toString();

            userActionListener.changePassword(oldPassword, newPassword, newPasswordConfirm);
        });

        cancelButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the dialog calls start again, along with any
        // view callbacks it triggers.
        userActionListener.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(getDialog());
    }

    @Override
    public void showKeyboard(final LockType lockType) {
        setKeyboardLayout(lockType);
    }

    /**
     * Every branch makes the old-password field a masked text field. Only PIN switches the new and
     * confirm fields to a numeric keyboard, still masked.
     */
    private void setKeyboardLayout(LockType lockType) {
        switch (lockType) {
            case PASSWORD:
                oldPasswordTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordConfirmTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());

                break;
            case PIN:
                oldPasswordTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                newPasswordTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                newPasswordConfirmTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());

                break;
            // Any other lock type gets the same setup as PASSWORD.
            default:
                oldPasswordTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldPasswordTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                newPasswordTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
                newPasswordConfirmTextInputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordConfirmTextInputEditText.setTransformationMethod(
                        PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void hide() {
        dismiss();
    }

    /**
     * errorResourceId carries the message text itself, which setError shows as given. A field
     * outside the three cases leaves every layout unchanged.
     */
    @Override
    public void showError(final LockFieldType field, final String errorResourceId) {

        switch (field) {
            case OLD_PASSWORD:
                oldPasswordTextInputLayout.setErrorEnabled(true);
                oldPasswordTextInputLayout.setError(errorResourceId);
                return;
            case PASSWORD:
                newPasswordTextInputLayout.setErrorEnabled(true);
                newPasswordTextInputLayout.setError(errorResourceId);
                return;
            case CONFIRM_PASSWORD:
                newPasswordConfirmTextInputLayout.setErrorEnabled(true);
                newPasswordConfirmTextInputLayout.setError(errorResourceId);
                return;
        }
    }

    @Override
    public void clearErrors() {
        // Hides the soft keyboard first, then turns off error display and blanks each message so
        // no layout keeps stale text.
        SystemUtils.hideKeyboard(getContext(), getView());
        oldPasswordTextInputLayout.setErrorEnabled(false);
        oldPasswordTextInputLayout.setError("");
        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");
        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }

    @Override
    public void showToastMessage(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTitle(String text) {
        // getDialog() is null before onCreateDialog has run, or when the fragment is embedded as a
        // plain view, so this works only while the dialog exists.
        getDialog().setTitle(text);
    }

    @Override
    public void showSubtitle(String text) {
        editLockSubtitleTextView.setText(text);
    }

    @Override
    public void showOldPasswordHint(String text) {
        // The hint goes on the TextInputLayout rather than the edit text, so it floats above the
        // field as the user types.
        oldPasswordTextInputLayout.setHint(text);
    }

    @Override
    public void showNewPasswordHint(String text) {
        newPasswordTextInputLayout.setHint(text);
    }

    @Override
    public void showConfirmNewPasswordHint(String text) {
        newPasswordConfirmTextInputLayout.setHint(text);
    }

    /**
     * Kept in a plain field, so it is lost if the system recreates the fragment and the host must
     * set it again.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

}
