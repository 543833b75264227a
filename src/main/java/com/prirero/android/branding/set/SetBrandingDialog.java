/*
 * A non-cancelable dialog fragment that serves as the view half of a branding presenter: it
 * inflates its layout, binds the subtitle, input field, progress bar and two buttons, and sends
 * the typed text with the registered listener to the presenter's rebrand call. The presenter
 * answers through the view methods to set titles, show or hide the input and progress bar, toggle
 * the buttons, show toasts and dismiss the dialog. Most of these updates are posted with
 * runOnUiThread, so they run on the UI thread wherever they are called from.
 */
package com.prirero.android.branding.set;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;

import o.BrandingContract;
import o.BrandingPresenterImpl;
import com.google.android.material.textfield.TextInputEditText;

public class SetBrandingDialog extends DialogFragment implements BrandingContract.BrandingView {

    /**
     * Stays null until registerBrandingViewListener is called; confirm passes on whatever it
     * holds, null included.
     */
    private BrandingContract.BrandingView.Listener brandingViewListener;

    private BrandingContract.BrandingPresenter userActionListener;

    private TextView subtitleTextView;

    private TextInputEditText brandingTextInputEditText;

    private ProgressBar progressBar;

    private Button okButton;

    private Button cancelButton;

    public static SetBrandingDialog newInstance() {

        return new SetBrandingDialog();

    }

    /**
     * The default constructor builds the real presenter with this dialog as its view; the
     * one-argument constructor further down stores a given presenter instead.
     */
    public SetBrandingDialog() {

        userActionListener = new BrandingPresenterImpl(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // dialog layout
        View view = inflater.inflate(R.layout.set_branding_dialog, container, false);

        subtitleTextView = view.findViewById(R.id.subtitleTextView);

        brandingTextInputEditText = view.findViewById(R.id.brandingTextInputEditText);

        progressBar = view.findViewById(R.id.progressBar);

        okButton = view.findViewById(R.id.ok);

        cancelButton = view.findViewById(R.id.cancel);

        // Must come after the buttons are looked up, since initListeners dereferences okButton and
        // cancelButton.
        initListeners();

        // Back press and outside taps then do not dismiss the dialog; it closes through the
        // presenter calling closeView.
        setCancelable(false);

        // Runs after subtitleTextView is bound, because the presenter answers through setTitle and
        // setSubtitle, which use that view and the dialog.
        userActionListener.setTitles();

        return view;

    }

    private void initListeners() {

        okButton.setOnClickListener(view -> confirm());

        cancelButton.setOnClickListener(view -> cancel());

    }

    public void confirm() {

        // The text is read when OK is tapped; an empty field is passed on as an empty string.
        String branding = brandingTextInputEditText.getText().toString();

        userActionListener.rebrand(branding, brandingViewListener);

    }

    public void cancel() {

        userActionListener.close();

    }

    @Override
    public void setTitle(String title) {

        // Unlike most view methods here, setTitle and setSubtitle touch views directly without
        // runOnUiThread, so callers must already be on the UI thread.
        getDialog().setTitle(title);

    }

    @Override
    public void setSubtitle(String subtitle) {

        subtitleTextView.setText(subtitle);

    }

    public void registerBrandingViewListener(BrandingContract.BrandingView.Listener brandingViewListener) {

        this.brandingViewListener = brandingViewListener;

    }

    @Override
    public void showToastMessage(String message) {

        // Requires the fragment to be attached, since getActivity() is used both to post the toast
        // and as its context.
        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show());

    }

    @Override
    public void closeView() {

        dismiss();

    }

    @Override
    public void showInputText() {

        getActivity().runOnUiThread(() -> brandingTextInputEditText.setVisibility(View.VISIBLE));

    }

    @Override
    public void hideInputText() {

        getActivity().runOnUiThread(() -> brandingTextInputEditText.setVisibility(View.GONE));

    }

    @Override
    public void showProgressBar() {

        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));

    }

    @Override
    public void hideProgressBar() {

        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.GONE));

    }

    @Override
    public void disableButtons() {

        getActivity().runOnUiThread(() -> {

            okButton.setEnabled(false);

            cancelButton.setEnabled(false);

        });

    }

    @Override
    public void enableButtons() {

        getActivity().runOnUiThread(() -> {

            okButton.setEnabled(true);

            cancelButton.setEnabled(true);

        });

    }

    /*
    * TEST ONLY
    * */
    public static SetBrandingDialog newInstanceForTesting(BrandingContract.BrandingPresenter presenter) {

        return new SetBrandingDialog(presenter);

    }

    /**
     * Used by newInstanceForTesting; the given presenter replaces the one the default constructor
     * would build.
     */
    public SetBrandingDialog(BrandingContract.BrandingPresenter userActionListener) {

        this.userActionListener = userActionListener;

    }

}
