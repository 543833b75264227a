/*
 * Warns that there is no internet connection and offers shortcuts to system settings. There is
 * always a Cancel button. A Wi-Fi settings button is added only if some activity handles that
 * intent. A mobile data settings button is added only if the roaming-settings action, or the
 * fallback phone settings component, resolves. A cancel by back press or outside tap is reported
 * to the optional NoInternetListener.
 */
package com.prirero.android.dialogs;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;

import androidx.appcompat.app.AlertDialog;
import o.ServiceLocator;
import translation.Translator;

public class NoInternetDialog extends DialogFragment {

    public interface NoInternetListener {
        void onCancelled();
    }

    private NoInternetListener noInternetDialogListener;

    public void setNoInternetDialogListener(NoInternetListener l) {
        noInternetDialogListener = l;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both settings launches use this one request code, so a returned result cannot tell which
        // button was pressed.
        final int INTERNET_SETTINGS = 27083;
        Translator tr = ServiceLocator.translator();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(tr
                .translate(/*l18n_android*/"instantiation.internet_connection_missed"))
                .setMessage(tr.translate(/*l18n_android*/"instantiation.turn_on_internet_connection"))
                .setNeutralButton(tr.translate(/*l18n_android*/"general.cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.alert);
        // The resolve check keeps a button from showing when no settings screen on this device
        // could answer the intent.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            final Intent wifiIntent = intent;
            builder.setPositiveButton(tr.translate(/*l18n_android*/"instantiation.turn_on_wifi"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starting from the fragment, not the activity, sends any result to this
                    // fragment's onActivityResult.
                    NoInternetDialog.this.startActivityForResult(wifiIntent, INTERNET_SETTINGS);
                }
            });
        }
        // Some devices have no handler for the roaming action. In that case the intent is pinned
        // to the phone app's settings screen and resolved again below.
        Intent dataRoamingIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        if (dataRoamingIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            dataRoamingIntent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
        }
        // If neither the action nor the fallback component resolves, the dialog simply has no
        // networking button.
        if (dataRoamingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            final Intent finalIntent = dataRoamingIntent;
            builder.setNegativeButton(tr.translate(/*l18n_android*/"instantiation.turn_on_networking_internet"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NoInternetDialog.this.startActivityForResult(finalIntent, INTERNET_SETTINGS);
                }
            });
        }

        return builder.create();
    }

    /**
     * Button clicks dismiss the dialog rather than cancel it, so the listener runs only for back
     * presses or taps outside the dialog, not for the Cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (noInternetDialogListener != null) {
            noInternetDialogListener.onCancelled();
        }
    }

    @Override
    public void onDestroyView() {
        // This keeps a retained fragment alive when its view is torn down on a configuration
        // change, as in NewAnnotationDialog.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
