package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prirero.android.models.NavEvent;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.modules.qrscanner.ScannerCameraFragment;
import com.prirero.android.utils.RenderValues;
import com.roche.mytrialconnect.R;

import o.NavView;

/**
 * The scan screen. Its web view (in scan_webview_container) is the one native calls answer;
 * a scanned code (the QR scanner's decoded text) is handed to runScanEvents.
 */
public class ScanNavFragment extends NavFragment<NavDoc, NavView> implements ScannerCameraFragment.ScannerListener {

    public WebView webView;

    /** Set by the activation scan screen before it resumes. */
    protected boolean isActivationScanFragment = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_scan_nav);
        ViewGroup webViewContainer = fragmentView.findViewById(R.id.scan_webview_container);
        if (webViewContainer != null) {
            webView = new WebView(requireContext());
            webViewContainer.addView(webView);
        }
        return fragmentView;
    }

    /** Runs the nav doc's success events with the scanned text as the render value "scan_result". */
    protected void runScanEvents(String scanResult) {
        RenderValues renderValues = new RenderValues();
        renderValues.put("scan_result", scanResult);
        executeEvents(navDoc.getNavEventSpecs(), NavEvent.NavEventType.Success, renderValues);
    }

    /** The QR scanner's decoded text is this screen's scan. */
    @Override
    public void onBarcodeScanned(String rawValue) {
        runScanEvents(rawValue);
    }

    /** Scans are taken while the screen is shown. */
    @Override
    public boolean isScanEnabled() {
        return isResumed();
    }

    @Override
    protected void onReloadTriggered() {
        if (navView != null) {
            navView.render();
        }
    }
}
