/*
 * Base screen for scanning activation codes: it inflates the scan-activation layout, shows the
 * action bar with a translated title, and turns each scan result into one of two abstract
 * callbacks. A result containing "invite" whose query carries both email and invitationToken goes
 * to onInvitationEmailScanned. Otherwise the code is taken from the app-scheme prefix, from a
 * "code" query parameter of a URL, or from the raw text as is, and passed to
 * onActivationCodeScanned. Subclasses supply both callbacks.
 */
package com.prirero.android.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.prirero.android.R;
import common.AppConfig;
import o.Logger;
import o.ScanNavView;
import o.ServiceLocator;

public abstract class ActivateScanFragment extends ScanNavFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        hasToolbar = false;

        View fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_scan_activation);

        navView = new ScanNavView(this, navDoc, fragmentView);

        return fragmentView;
    }

    @Override
    public void onResume() {
        // Set before super.onResume runs, so the flag is already true during the inherited resume
        // logic.
        isActivationScanFragment = true;
        @SuppressWarnings("ConstantConditions") ActionBar actionBarCompat =
                ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBarCompat != null) {
            actionBarCompat.show();
        }
        super.onResume();
    }

    @Override
    public void setNavMenu() {
        // The base menu is set up first; the title is then overwritten with the translated scan
        // title.
        super.setNavMenu();
        
        @SuppressWarnings("ConstantConditions") ActionBar actionBarCompat =
                ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBarCompat != null) {
            actionBarCompat.setTitle(ServiceLocator.translator().translate("instantiation.scan.title"));
        }

    }

    @Override
    public boolean providesOptionsMenu() {
        return true;
    }

    @Override
    protected void runScanEvents(String scanResult) {

        AppConfig appLinks = AppConfig.instance;

        // If either query parameter is missing, the invite branch does not return and the
        // unmodified full string goes to onActivationCodeScanned.
        if (scanResult.contains("invite")) {
            final String userEmail = Uri.parse(scanResult).getQueryParameter("email");
            final String invitationCode = Uri.parse(scanResult).getQueryParameter("invitationToken");
            if (userEmail != null && invitationCode != null) {
                onInvitationEmailScanned(invitationCode, userEmail);
                return;
            }
        } else if (scanResult.startsWith(appLinks.scheme())) {
            scanResult = scanResult.replace(appLinks.scheme() + "://act?", "");
        } else {
            // Any other text is tried as a URL; when no code is found there, the original text
            // itself is treated as the activation code.
            String codeFromUrl = getCodeFromUrl(scanResult);
            if (codeFromUrl != null) scanResult = codeFromUrl;
        }

        onActivationCodeScanned(scanResult);
    }

    protected String getCodeFromUrl(String scanResult) {
        try {
            String query = new URL(scanResult).getQuery();
            if (query == null) return null;
            String[] params = query.split("&");
            Map<String, String> map = new HashMap<>();
            for (String param : params) {
                String name = param.split("=")[0];
                // A parameter without "=" throws here, and the catch then turns the whole URL into
                // null, even when a valid code pair is also present.
                String value = param.split("=")[1];
                map.put(name, value);
            }
            return map.get("code");
        } catch (Exception e) {
            Logger.error(TAG, "Impossible to parse url with activation code", e);
            return null;
        }
    }

    public abstract void onActivationCodeScanned(String activationCode);
    public abstract void onInvitationEmailScanned(String invitationCode, String userEmail);
}
