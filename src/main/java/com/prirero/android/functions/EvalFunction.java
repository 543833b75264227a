/*
 * Runs the JavaScript passed as the "js" parameter in the web view shown by the source fragment's
 * activity. The scan container is tried before the general web view container, and the first child
 * of the one found is taken as the WebView.
 */
package com.prirero.android.functions;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.roche.mytrialconnect.R;

import common.ErrorReporter;

class EvalFunction extends PrireRoFunction {

    @Override
    public void execute (Fragment sourceFragment) {
        String js = (String) getParameters().get("js");

        try {
            ViewGroup viewGroup = (ViewGroup) sourceFragment.getActivity().findViewById(R.id.scan_webview_container);

            if (viewGroup == null) {
                viewGroup = (ViewGroup) sourceFragment.getActivity().findViewById(R.id.web_view_container);
            }

            // With neither container in the layout nothing runs. A first child that is not a
            // WebView throws ClassCastException, which is reported.
            if (viewGroup != null) {
                WebView webView = (WebView) viewGroup.getChildAt(0);
                // The javascript: scheme makes loadUrl evaluate the script in the page that is
                // currently loaded.
                webView.loadUrl("javascript:" + js);
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, "Impossible to execute eval function: ");
        }
    }

}
