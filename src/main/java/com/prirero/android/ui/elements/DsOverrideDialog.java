/*
 * Shows a non-cancelable dialog whose single EditText is prefilled with a URL. newInstance stores
 * that URL in the arguments Bundle and onCreateDialog reads it back, so the value survives
 * fragment recreation. The listener, held only in a field, does not survive it.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.prirero.android.R;

import androidx.appcompat.app.AlertDialog;

public class DsOverrideDialog extends DialogFragment {

    /**
     * Key for the URL in the arguments Bundle; newInstance writes it and onCreateDialog reads it.
     */
    private static final String LAST_USED_CUSTOM_DS_URL = "last_used_custom_ds_url";

    private EditText mAddress;
    private DsOverrideListener mListener;

    public static DsOverrideDialog newInstance(String lastUrl, DsOverrideListener overrideListener) {
        DsOverrideDialog retrocastDialog = new DsOverrideDialog();
        retrocastDialog.setDsOverrideDialog(overrideListener);
        Bundle args = new Bundle();
        args.putString(LAST_USED_CUSTOM_DS_URL, lastUrl);
        retrocastDialog.setArguments(args);
        return retrocastDialog;
    }

    private void setDsOverrideDialog(DsOverrideListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getArguments() is non-null for instances made through newInstance and for their
        // recreated copies. An instance built with the bare constructor and no arguments throws
        // here.
        final String lastUsedCustomUrl = getArguments().getString(LAST_USED_CUSTOM_DS_URL);
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final DsOverrideDialog dialog = DsOverrideDialog.this;

        this.setCancelable(false);
        // Kept in a field so the OK handler can reach it through dialog; it is replaced each time
        // onCreateDialog runs.
        mAddress = (EditText) inflater.inflate(R.layout.ds_address_dialog, null);
        // A null lastUrl leaves the field empty, since setText(null) shows no text.
        mAddress.setText(lastUsedCustomUrl);

        builder.setView(mAddress)
                .setTitle("DS Override")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogObject, int id) {
                        dialog.mAddress.getText();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogObject, int id) {
                    }
                });
        return builder.create();
    }

    public interface DsOverrideListener {
    }
}
